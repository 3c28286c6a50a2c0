/*
 * Carries billing values as nullable fields with no logic; name, creation date and balance message
 * can only be written through setters, while balance and tariff name can also be read back.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;

/**
 * Billing data of the service account: holder name, creation date, balance and tariff.
 */
public class BillingInfoBT {

	String name;
	/**
	 * The Date is stored by reference, so later changes to the caller's object show here too.
	 */
	Date accountCreationDate;
	Long balance;
	String tariffName;
	String balanceMessage;

	public void setName(final String name) {
		this.name = name;
	}

	public void setAccountCreationDate(final Date accountCreationDate) {
		this.accountCreationDate = accountCreationDate;
	}

	public Long getBalance() {
		return balance;
	}

	public void setBalance(final Long balance) {
		this.balance = balance;
	}

	public String getTariffName() {
		return tariffName;
	}

	public void setTariffName(final String tariffName) {
		this.tariffName = tariffName;
	}

	public void setBalanceMessage(final String balanceMessage) {
		this.balanceMessage = balanceMessage;
	}
}
