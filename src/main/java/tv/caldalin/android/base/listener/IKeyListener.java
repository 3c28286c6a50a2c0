package tv.caldalin.android.base.listener;

/**
 * Key listener that an STB screen keeps for its fragments.
 */
public interface IKeyListener {
}
