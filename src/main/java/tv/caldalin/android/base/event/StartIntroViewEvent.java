/*
 * Carries an intro-view state with a rule id and, through the three-argument constructor, a
 * purchase offer id; the two-argument form leaves purchaseOfferId at 0.
 */
package tv.caldalin.android.base.event;

import tv.caldalin.android.base.utils.IntroViewVodUtils.IntroViewVodState;

public class StartIntroViewEvent {

    public IntroViewVodState mIntroViewVodState;
    public long purchaseOfferId;
    public long mRuleId;

    /**
     * The id argument is stored as mRuleId.
     */
    public StartIntroViewEvent(IntroViewVodState introViewVodState, long id) {
        mIntroViewVodState = introViewVodState;
        mRuleId = id;
    }

    public StartIntroViewEvent(IntroViewVodState introViewVodState, long ruleId, long offerId) {
        this(introViewVodState, ruleId);
        purchaseOfferId = offerId;
    }
}
