/*
 * Outer holder only for the nested Gson bean of a user's profile.
 */
package com.evdazo.f3.android.corea.personalcentre;

/** getUserInfo 接口的返回 (Gson) */
public class OutGetUserInfo {

	public static class OutGetUserInfoBean {
		private String name;
		private String msisdn;
		private String signature;
		private int sex;
		private String icon;
		private String occupation;
		private String company;
		private String school;
		private String address;
		private String hometown;
		/**
		 * Kept as a raw int; callers turn it into the isPublic flag passed to
		 * getSecurityMobileNum.
		 */
		private int phonePublic;

		public String getName() {
			return name;
		}

		public String getMsisdn() {
			return msisdn;
		}

		public String getSignature() {
			return signature;
		}

		public int getSex() {
			return sex;
		}

		public String getIcon() {
			return icon;
		}

		public String getOccupation() {
			return occupation;
		}

		public String getCompany() {
			return company;
		}

		public String getSchool() {
			return school;
		}

		public String getAddress() {
			return address;
		}

		public String getHometown() {
			return hometown;
		}

		public int getPhonePublic() {
			return phonePublic;
		}

		/** 公开时为号码本身, 否则中间四位打码: 138****5678 */
		public String getSecurityMobileNum(boolean isPublic) {
			// Null or numbers shorter than 7 characters come back unchanged, since masking needs 3
			// leading and 4 trailing characters.
			if (isPublic || msisdn == null || msisdn.length() < 7) {
				return msisdn;
			}
			// e.g. 13812345678 gives 138 + **** + 5678; for 9 digits the two middle digits are
			// dropped as well, still giving 11 characters.
			return msisdn.substring(0, 3) + "****" + msisdn.substring(msisdn.length() - 4);
		}
	}
}
