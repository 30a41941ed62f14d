/*
 * Plain record of one member with two sets of profile fields: the base ones and the new_ ones. The
 * member list prefers new_UserName and falls back to userName when it is empty. Most fields have
 * only setters; the values that can be read back are id, msisdn, the original msisdn, both user
 * names and ispublic.
 */
package com.evdazo.f3.android.module.snsb;

/** 圈子成员 (GetUsersByCID 的一行) */
public class YYUser {
	private int id;
	private int uType;
	private boolean client;
	/**
	 * The member list shows and searches this value as stored, so whatever form the server gave is
	 * what users see and match.
	 */
	private String msisdn;
	/**
	 * Stored separately from msisdn; nothing here derives one from the other.
	 */
	private String originalMsisdn;
	private String userName;
	private String userAvatar;
	private boolean gender;
	private boolean ispublic;
	private String city;
	private String company;
	private String address;
	private String position;
	private String qq;
	private String email;
	private String new_UserName;
	private String new_AvatarImgUrl;
	private String new_Signature;
	private String new_Address;
	/**
	 * An int, whereas the base gender is a boolean; the two are stored independently.
	 */
	private int new_Gender;
	private boolean new_ispublic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setuType(int uType) {
		this.uType = uType;
	}

	public void setClient(boolean client) {
		this.client = client;
	}

	/** 不公开时服务器给的是打码后的号码 */
	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public String getOriginalMsisdn() {
		return originalMsisdn;
	}

	public void setOriginalMsisdn(String originalMsisdn) {
		this.originalMsisdn = originalMsisdn;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public void setGender(boolean gender) {
		this.gender = gender;
	}

	public boolean isIspublic() {
		return ispublic;
	}

	public void setIspublic(boolean ispublic) {
		this.ispublic = ispublic;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNew_UserName() {
		return new_UserName;
	}

	public void setNew_UserName(String new_UserName) {
		this.new_UserName = new_UserName;
	}

	public void setNew_AvatarImgUrl(String new_AvatarImgUrl) {
		this.new_AvatarImgUrl = new_AvatarImgUrl;
	}

	public void setNew_Signature(String new_Signature) {
		this.new_Signature = new_Signature;
	}

	public void setNew_Address(String new_Address) {
		this.new_Address = new_Address;
	}

	public void setNew_Gender(int new_Gender) {
		this.new_Gender = new_Gender;
	}

	public void setNew_ispublic(boolean new_ispublic) {
		this.new_ispublic = new_ispublic;
	}
}
