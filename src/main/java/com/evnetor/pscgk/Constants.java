/*
 * Holds the preference and storage key strings shared across the app, a connectivity check, and a
 * reward table that turns a question number into a prize amount. The key strings are plain static
 * fields that the activities read. For example, the authentication screen opens the preference
 * file named by sharedpref and stores its success flag under auth.
 */
package com.evnetor.pscgk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Constants {


    public static String def_path       ="def_path";
    public static String auth="app_auth";
    public static String starts="app_start";
    public static String dbname="psc_gk.db";
    public static String setid="setid";
    /**
     * Name of the private SharedPreferences file that the authentication screen opens.
     */
    public static String sharedpref="psc_gkPref";
    public static String scoreval="scoreval";
    public static String interstitial_full_screen="YOUR_INTERSTITIAL_AD_UNIT_ID";


    /**
     * Returns true only when there is an active network that reports itself connected; a null
     * active network gives false. The notification list calls this before it starts any request.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

       private void high_score(int cpoints){

       }

       /**
        * Looks up the prize for a question number on a fixed ladder, from 1000 at question 1 to
        * 10000000 at question 15; for example, question 5 yields 10000. Any number outside 1 to
        * 15, including 0 and negatives, falls to default and returns 0.
        */
       public int reward(int question_no) {
           int rewardpr = 0;

           switch (question_no) {
               case 1:
                   rewardpr = 1000;
                   high_score(rewardpr);
                   break;
               case 2:
                   rewardpr = 2000;
                   high_score(rewardpr);
                   break;
               case 3:
                   rewardpr = 3000;
                   high_score(rewardpr);
                   break;
               case 4:
                   rewardpr = 5000;
                   high_score(rewardpr);
                   break;
               case 5:
                   rewardpr = 10000;
                   high_score(rewardpr);
                   break;
               case 6:
                   rewardpr = 20000;
                   high_score(rewardpr);
                   break;
               case 7:
                   rewardpr = 40000;
                   high_score(rewardpr);
                   break;
               case 8:
                   rewardpr = 80000;
                   high_score(rewardpr);
                   break;
               case 9:
                   rewardpr = 160000;
                   high_score(rewardpr);
                   break;
               case 10:
                   rewardpr = 250000;
                   high_score(rewardpr);
                   break;
               case 11:
                   rewardpr = 500000;
                   high_score(rewardpr);
                   break;
               case 12:
                   rewardpr = 1000000;
                   high_score(rewardpr);
                   break;
               case 13:
                   rewardpr = 2500000;
                   high_score(rewardpr);
                   break;
               case 14: rewardpr = 5000000;
                   high_score(rewardpr);
                   break;
               case 15: rewardpr = 10000000;
                   high_score(rewardpr);
                   break;


               default:
                   break;
           }
           return rewardpr;
       }


}
