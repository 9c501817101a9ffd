/*
 * Base screen class. onCreate applies any detail theme overrides, lets the subclass set its
 * layout, and installs the toolbar as the action bar, with Up shown only where isParentReachable
 * allows it. It then logs a View event with the subclass's type and title. Choosing Up in the menu
 * starts the manifest parent with CLEAR_TOP and finishes this screen. With the default hooks there
 * is no Up, no detail override and an empty parent list.
 */
package com.Telsalor.spring;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * The base of every screen: the subclass sets its layout, and this class makes the layout's
 * toolbar the action bar, shows Up where the parent can be reached and reports the screen view.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Decides whether Up can lead back to the home screen.
     */
    public static class NavigationHelper {

        /**
         * True when the style is "material" and the home screen lists the activity.
         */
        public boolean isParentReachable(AndromoActivity activity, String style) {
            // The style check runs first, so a non-material style never consults the list. With
            // the default empty parent list the result is false for any style.
            return "material".equals(style) && Arrays.asList(activity.getParentClassNamesArray())
                    .contains(activity.getClass().getName());
        }
    }

    // Sets the screen's layout
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isParentReachable() {
        return false;
    }

    /**
     * Fully qualified class names that NavigationHelper matches against getClass().getName().
     */
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    // The style applied over the theme of a detail activity
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    // Called when the banner is to be loaded again
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // The style must be applied before super.onCreate and before inflation, or the views
            // would be built with the unmodified theme.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        // Looked up after setContentView, because the toolbar does not exist until the layout is
        // set. Layouts without R.id.toolbar skip this step.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (isToolbarEnabled() && toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }

        Analytics.logEvent(getActivityTypeForAnalytics(), "View", getActivityTitleForAnalytics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes back to the parent that the manifest declares
        if (item.getItemId() == android.R.id.home) {
            Intent up = NavUtils.getParentActivityIntent(this);
            // CLEAR_TOP reuses the parent instance already on the stack and drops the screens
            // above it. finish removes this screen, so Back does not return here.
            up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(up);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
