/*
 * Holds the account holder's personal data as plain strings filled through setters; name and
 * middleName have no getters, so only the other five fields can be read back.
 */
package tv.caldalin.android.sdk.sdp.objects;

/**
 * Personal data of the account holder.
 */
public class UserInfo {

	String surname;
	String name;
	String middleName;
	String sex;
	String birthday;
	String phoneNumber;
	String address;

	public String getSurname() {
		return surname;
	}

	public void setSurname(final String surname) {
		this.surname = surname;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setMiddleName(final String middleName) {
		this.middleName = middleName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(final String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * The birthday is kept exactly as given, with no parsing or format check, so getBirthday
	 * returns the same text.
	 */
	public void setBirthday(final String birthday) {
		this.birthday = birthday;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(final String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(final String address) {
		this.address = address;
	}
}
