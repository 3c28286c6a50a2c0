/*
 * Reads one BillingInfoBT record from its JSON object, covering account name, creation time,
 * balance, tariff name and balance message.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IBillingInfoBTParser;
import tv.caldalin.android.sdk.sdp.objects.BillingInfoBT;

public class JacksonBillingInfoBTParser extends JacksonSingleParser<BillingInfoBT> implements IBillingInfoBTParser {

	@Override
	protected BillingInfoBT parseTree(final JsonNode localTree) {
		if (localTree == null || localTree.isNull()) {
			return null;
		}
		final BillingInfoBT bt = new BillingInfoBT();
		bt.setName(readText(localTree, "name"));
		// start_account is Unix seconds, turned into a Date by multiplying by 1000.
		bt.setAccountCreationDate(readUnixTime(localTree, "start_account"));
		// Balance is read through asLong, so a fractional JSON number loses its fraction: 12.9
		// becomes 12.
		bt.setBalance(readLong(localTree, "balance"));
		bt.setTariffName(readText(localTree, "tariff_name"));
		bt.setBalanceMessage(readText(localTree, "balance_message"));
		return bt;
	}

	@Override
	public String getMainField() {
		// "rows" here, plural, unlike the "row" used by the dictionary list parsers.
		return "rows";
	}
}
