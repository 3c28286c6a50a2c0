/*
 * Event that holds only the id of the content that was bought.
 */
package tv.caldalin.android.base.event;

/**
 * A movie was bought.
 */
public class ByVodMovieSuccessEvent {

    public long contentId;

    public ByVodMovieSuccessEvent(long contentId) {
        this.contentId = contentId;
    }
}
