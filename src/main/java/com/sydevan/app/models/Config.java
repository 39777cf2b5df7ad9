/*
 * Holds the server addresses the app calls and a shared helper for simple alert dialogs. Each
 * endpoint address is the base address followed by a method name, joined once when the class is
 * first loaded. All of these fields are public, static and assignable from anywhere.
 */
package com.sydevan.app.models;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class Config {


   // The setting app.url points the app at another service, such as the stub on this machine
   public static String URL_Main = System.getProperty("app.url", "https://service-main.example/webservice.asmx/");
   public static String URL_MainOld = "https://service-demo.example/webservice.asmx/";
   /**
    * These values are computed when the class loads, from URL_Main as it is at that moment.
    * Assigning a new base later does not change them, so each endpoint would have to be recomputed
    * to follow it.
    */
   public static String URL_LOGIN = URL_Main+"fnGetMobileLogin";
   public static String URL_ReleaseInfo = URL_Main+"fnGetReleaseInfo";
   public static String URL_SalaryInfo = URL_Main+"fnGetSLMenuInfo";
   public static String URL_MyDocument = URL_Main+"fnGetMyDocument";
   public static String URL_NewsAnnouncement = URL_Main+"fnGetNewsAnnouncement";
   public static String URL_DailyCallReport = URL_Main+"fnGetDailyReport";
   public static String URL_Feedback = URL_Main+"fnSetFeedback";
   public static String URL_EmpEnrollment = URL_Main+"fnSetEmpEnrollment";
   public static String URL_GetEmployeeApprovalList = URL_Main+"fnGetEmpEnrollmentForHOD";
   public static String URL_GetLeaveMaster = URL_Main+"fnGetLeaveMaster";
   public static String URL_GetLeaveStatus = URL_Main+"fnGetLeaveStatus";
   public static String URL_MarkAtttendance = URL_Main+"fnSetAtttendanceGps";
   public static String URL_DownloadSalaryInfo = URL_Main+"fnGetSalaryDownload";
   public static String URL_PostLeaveRequest = URL_Main+"fnSetLeaveLogMobile";
   public static String URL_GetLeaveApprovalList = URL_Main+"fnGetLeaveLogHOD";
   public static String URL_SetLeaveLogApprove = URL_Main+"fnSetLeaveLogApprove";
   public static String URL_GetStateMaster = URL_Main+"fnGetStateMaster";
   public static String URL_GetSiteMaster = URL_Main+"fnGetSiteMaster";
   public static String URL_GetCityMaster = URL_Main+"fnGetCityMaster";
   public static String URL_GetAtttendance = URL_Main+"fnGetAtttendance";
   public static String URL_GetWorkingDays = URL_Main+"fnGetWorkingDays";
   public static String URL_GetSiteLastPunch = URL_Main+"fnGetSiteLastPunch";
   public static String URL_SET_PROFILE=URL_Main+"fnSetProfilePicture";
   public static String URL_Upload_Document = URL_Main+"fnSetMyDocuments";
   public static String URL_MyDocuments = URL_Main+"fnGetMyDocuments";
   public static String URL_Notification = URL_Main+"fnGetNotification";
   public static String URL_READ_NOTIFICATION = URL_Main+"fnSetNotification";
    /**
     * Shared across screens through static access, and null until some code assigns a list.
     */
    public static ArrayList<LeaveApprovalListModel> leaveapprovallist=null;
   /**
    * Shows a titled message with a single Okay button that closes it. Because it cannot be
    * cancelled, back presses and outside taps are ignored, so the button is the only way to close
    * it.
    */
   public static void showDialog( String title,String message,final Context ctx) {
       AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

       builder.setTitle(title);
       builder.setMessage(message);
       builder.setCancelable(false);
       builder.setPositiveButton(
               "Okay",
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss();
                   }
               });


       AlertDialog alert = builder.create();
       // The dialog is shown straight away, and the method returns without waiting for the button.
       alert.show();
   }
}
