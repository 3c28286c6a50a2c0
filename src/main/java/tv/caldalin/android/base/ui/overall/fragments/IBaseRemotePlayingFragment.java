package tv.caldalin.android.base.ui.overall.fragments;

/**
 * A screen that drives playback on another device with the arrow and centre keys.
 */
public interface IBaseRemotePlayingFragment {

    void OnKeyPressUp();

    void OnKeyPressDown();

    void OnKeyPressCenter();

    void OnKeyPressLeft();

    void OnKeyPressRight();
}
