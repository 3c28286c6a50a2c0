package tv.caldalin.android.base.ui.base;

import tv.caldalin.android.smartplayer.activity.ContentSizeActionBarActivity;

/**
 * Joins the player library's activity, which measures and keeps the content size, to the base
 * screens.
 */
public abstract class ABaseUseLibraryActivity extends ContentSizeActionBarActivity {
}
