/*
 * Carries a selection of genre ids, storing the caller's array reference as given.
 */
package tv.caldalin.android.base.event;

public class SelectedMoviesGenresEvent {

    public long[] ganresIds;

    public SelectedMoviesGenresEvent(long[] ganresIds) {
        this.ganresIds = ganresIds;
    }
}
