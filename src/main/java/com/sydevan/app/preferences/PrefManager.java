/*
 * Stores the signed-in user's profile details, app theme, app URL and a first-time-login flag in
 * one private shared preferences file named ePayPreference. A single editor is created in the
 * constructor and reused by every setter. Each setter writes one key and commits at once, so the
 * value is saved before the setter returns. Getters read straight from the preferences, so
 * separate instances over the same file see each other's saved values.
 */
package com.sydevan.app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    /**
     * Keeps the preferences file readable only by this app.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "ePayPreference";

    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unreachable.
     */
    private String IS_FIRST_TIME_LOGIN = "IsFirstTimeLogin", suserid = "UserID",
            sfullname = "FullName", sfathername = "FatherName", slocation = "Location",
            sdepartment = "Department", sdesignation = "Designation", smobileno = "MobileNo",
            semailid = "EmailID", sdob = "DOB", sdoj = "DOJ", saddress = "Address",
            sgender = "Gender", sprofiepic = "ProfilePic",
            slrcount = "LRCount", slacount = "LACount",sAppTheme = "app_theme", sappurl = "app_url";

    SharedPreferences pref;

    Context _context;

    SharedPreferences.Editor editor;

    /**
     * The context is kept for the life of the instance and used only to open the preferences file.
     */
    public PrefManager(Context context){

        _context = context;

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);

        editor = pref.edit();

    }

    /**
     * commit writes on the calling thread and returns a success flag, which every setter here
     * ignores.
     */
    public void setFirstTimeLogin( boolean isFirstTime){
        editor.putBoolean(IS_FIRST_TIME_LOGIN,isFirstTime);
        editor.commit();
    }

    /**
     * Defaults to true, so a fresh install or cleared data counts as a first login until false is
     * saved.
     */
    public boolean isFirstTimeLogin(){
        return pref.getBoolean(IS_FIRST_TIME_LOGIN,true);
    }

    public void setUserID(String sUserID){
        editor.putString(suserid,sUserID);
        editor.commit();
    }

    /**
     * Like every string getter here, this returns an empty string rather than null when the key
     * was never stored.
     */
    public String getUserID(){
        return pref.getString(suserid,"");
    }

    public String getsAppTheme(){
        return pref.getString(sAppTheme,"");
    }
    public void setsAppTheme(String theme){
        editor.putString(sAppTheme,theme);
        editor.commit();
    }

    public void setFullName(String sFullName){
        editor.putString(sfullname,sFullName);
        editor.commit();
    }

    public String getFullName(){
        return pref.getString(sfullname,"");
    }

    public void setFatherName(String sFatherName){
        editor.putString(sfathername,sFatherName);
        editor.commit();
    }

    public String getFatherName(){
        return pref.getString(sfathername,"");
    }

    public void setLocation(String sLocation){
        editor.putString(slocation,sLocation);
        editor.commit();
    }

    public String getLocation(){
        return pref.getString(slocation,"");
    }

    public void setDepartment(String sDepartment){
        editor.putString(sdepartment,sDepartment);
        editor.commit();
    }

    public String getDepartment(){
        return pref.getString(sdepartment,"");
    }

    public void setDesignation(String sDesignation){
        editor.putString(sdesignation,sDesignation);
        editor.commit();
    }

    public String getDesignation(){
        return pref.getString(sdesignation,"");
    }

    public void setMobileNo(String sMobileNo){
        editor.putString(smobileno,sMobileNo);
        editor.commit();
    }

    public String getMobileNo(){
        return pref.getString(smobileno,"");
    }

    public void setEmailID(String sEmailID){
        editor.putString(semailid,sEmailID);
        editor.commit();
    }

    public String getEmailID(){
        return pref.getString(semailid,"");
    }

    public void setDOB(String sDOB){
        editor.putString(sdob,sDOB);
        editor.commit();
    }

    public String getDOB(){
        return pref.getString(sdob,"");
    }

    public void setDOJ(String sDOJ){
        editor.putString(sdoj,sDOJ);
        editor.commit();
    }

    public String getDOJ(){
        return pref.getString(sdoj,"");
    }

    public String getAddress(){
        return pref.getString(saddress,"");
    }

    public void setAddress(String sAddress){
        editor.putString(saddress,sAddress);
        editor.commit();
    }

    public void setGender(String sGender){
        editor.putString(sgender,sGender);
        editor.commit();
    }

    public String getGender(){
        return pref.getString(sgender,"");
    }

    public void setProfilePic(String sProfilePic){
        editor.putString(sprofiepic,sProfilePic);
        editor.commit();
    }

    public String getProfilePic(){
        return pref.getString(sprofiepic,"");
    }

    /**
     * The counts are kept as strings, so callers must convert them if they need numbers; an unset
     * count reads as an empty string.
     */
    public void setLRCount(String sLRCount){
        editor.putString(slrcount,sLRCount);
        editor.commit();
    }

    public String getLRCount(){
        return pref.getString(slrcount,"");
    }


    public void setLACount(String sLACount){
        editor.putString(slacount,sLACount);
        editor.commit();
    }

    public String getLACount(){
        return pref.getString(slacount,"");
    }

    /**
     * Stored like any other string; nothing in this class checks that it is a well-formed URL.
     */
    public void setAppUrl(String sAppUrl){
        editor.putString(sappurl,sAppUrl);
        editor.commit();
    }

    public String getAppUrl(){
        return pref.getString(sappurl,"");
    }
}
