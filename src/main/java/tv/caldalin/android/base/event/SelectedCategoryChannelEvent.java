package tv.caldalin.android.base.event;

/**
 * Channel categories chosen in the menu. The array is kept by reference.
 */
public class SelectedCategoryChannelEvent {

    public long[] categoryId;

    public SelectedCategoryChannelEvent(long[] categoryId) {
        this.categoryId = categoryId;
    }
}
