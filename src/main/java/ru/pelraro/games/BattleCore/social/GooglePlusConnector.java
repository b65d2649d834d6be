/*
 * Connects the native game layer to Google Play services for sign-in, leaderboards, achievements,
 * friends and quests. Static entry points reach the single connector stored by the constructor,
 * and the host activity must drive onCreate, onStart, onStop and onActivityResult. onCreate builds
 * the GameHelper that most operations check for, so before it they do nothing or return false.
 * Results go back to native code through JniBridge and the native methods declared here; quest
 * lists and sign-in notices are posted to the GL thread first. Sign-in state is shared through
 * gameHelper and the loginRequested flag.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.c;
import com.google.android.gms.common.api.h;
import com.google.android.gms.common.e;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.d;
import com.google.android.gms.plus.a.a.a_2;
import com.google.android.gms.plus.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.GameHelper;
import ru.pelraro.games.BattleCore.JniBridge;

/**
 * Google Plus networking.
 * 
 */
public class GooglePlusConnector implements c.b, h<b.a_2>, ISocialConnector
{
    /**
     * Integer identifying the return code for the activity that
     * displays quest selection to the user.
     */
    final int REQUEST_CODE_QUEST_UI = 104;
    /**
     * GameHelper. Encapsulates operations of connecting and disconnecting
     * from the play games services.
     */
    private GameHelper      gameHelper;
    /**
     * battle core activity.
     */
    private BattleCoreActivity activity;
    /**
     * self
     */
    private static GooglePlusConnector instance;

   
   /**
    * id of leaderbords
    */
    private String LEADERBOARD_ID_EXP ;
    /**
     * Read by innerSubmitRating; when null or empty, rating submission is skipped and still
     * reported as done.
     */
    private String LEADERBOARD_ID_RATING ;
    
    /**
     * Request code for the achievements screen; onActivityResult passes it on to gameHelper
     * without acting on it itself.
     */
    final int REQUEST_CODE_ACHIEVEMENTS_UI = 101;
    /**
     * Both leaderboards are opened with this same request code, so their results cannot be told
     * apart in onActivityResult.
     */
    final int REQUEST_CODE_LEADERBOARD_UI = 102;

    /**
     * Set when login() is called during a connection attempt. onSignInFailed then retries login()
     * once instead of reporting state 0, and onSignInSucceeded clears it.
     */
    private boolean loginRequested;

    /**
     * Stores itself in the static instance, so every static entry point uses the most recently
     * built connector; a later construction replaces an earlier one.
     */
    public GooglePlusConnector(String leaderboardExpId, String leaderboardRatingId)
    {
        instance = this;
        LEADERBOARD_ID_EXP = leaderboardExpId;
        LEADERBOARD_ID_RATING = leaderboardRatingId;
        loginRequested = false;
    }
    
    /**
     * Does nothing when no connector has been built yet.
     */
    public static void openLeaderboardRating()
    {
        if(instance == null)
            return;
        
        instance.innerOpenLeaderboardRating();
    }
    
    public static void openLeaderboardExp()
    {
        if(instance == null)
            return;
        
        instance.innerOpenLeaderboardExp();
    }
    
    private void innerOpenLeaderboardRating()
    {
        innerOpenLeaderboard(LEADERBOARD_ID_RATING, REQUEST_CODE_LEADERBOARD_UI);
    }
    
    private void innerOpenLeaderboardExp()
    {
        innerOpenLeaderboard(LEADERBOARD_ID_EXP, REQUEST_CODE_LEADERBOARD_UI);
    }
    
    /**
     * Does at most one step per call. When not signed in, it starts user sign-in. When signed in
     * but j() on the client is false, it calls e(). Only when both hold does it launch the
     * leaderboard screen. In the first two cases no screen opens, so the call must be repeated.
     * Any exception is logged, and a null message is logged as the text "null".
     */
    private void innerOpenLeaderboard(String leaderboardId, int requestCode)
    {
        try {
            if (gameHelper == null) 
                return;

            // True asks for the error dialog to be posted when services are unavailable.
            if(!isGooglePlayServicesAvailable(true))
                return;
                    
                if(!gameHelper.isSignedIn())
                {
                    gameHelper.beginUserInitiatedSignIn();
                }
                else if (!gameHelper.getApiClient().j())
                {
                    gameHelper.getApiClient().e();
                }
                else
                {
                    activity.startActivityForResult(com.google.android.gms.games.b.k.a(gameHelper.getApiClient(), leaderboardId),
                            requestCode);
                }
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }
    }
    
    public static boolean submitScore(int exp)
    {
        if(instance == null)
            return false;
        
        return instance.innerSubmitScore(exp);
    }
    
    /**
     * Returns true when no experience leaderboard is set, and also whenever the client is ready,
     * even if submitting throws, since the exception is only logged. Returns false only when
     * gameHelper is missing, not signed in, or j() is false.
     */
    private boolean innerSubmitScore(int exp)
    {
        if(LEADERBOARD_ID_EXP == null || LEADERBOARD_ID_EXP.isEmpty())
            return true;
        
        Log.d(BattleCoreActivity.TAG, "GPC innerSubmitScore");
            
        // The null check must come first; the && short-circuits before gameHelper is dereferenced.
        if (gameHelper != null && gameHelper.isSignedIn() && gameHelper.getApiClient().j()) 
        {
            try 
            {
                com.google.android.gms.games.b.k.a(gameHelper.getApiClient(), LEADERBOARD_ID_EXP, exp);
            } 
            catch (Exception e)
            {
                Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
            }
            return true;
        }
        return false;
    }
    
    public static boolean submitRating(int rating)
    {
        if(instance == null)
            return false;
        
        return instance.innerSubmitRating(rating);
    }
    
    /**
     * Same contract as innerSubmitScore, applied to the rating leaderboard and its own id check.
     */
    private boolean innerSubmitRating(int rating)
    {
        if(LEADERBOARD_ID_RATING == null || LEADERBOARD_ID_RATING.isEmpty())
            return true;
        
        Log.d(BattleCoreActivity.TAG, "GPC innerSubmitScore");
            
        if (gameHelper != null && gameHelper.isSignedIn() && gameHelper.getApiClient().j()) 
        {
            try 
            {
                com.google.android.gms.games.b.k.a(gameHelper.getApiClient(), LEADERBOARD_ID_RATING, rating);
            } 
            catch (Exception e)
            {
                Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
            }
            return true;
        }
        return false;
    }
    
    public static void openAchievements()
    {
        if(instance == null)
            return;
        
        instance.innerOpenAchievements();
    }
    
    /**
     * Uses the same three-branch ladder as innerOpenLeaderboard. Only a ready client reaches the
     * achievements screen, opened with request code 101.
     */
    private void innerOpenAchievements()
    {   
        try {
            if (gameHelper == null)
                return;
            
            if(!isGooglePlayServicesAvailable(true))
                return;
            
            if(!gameHelper.isSignedIn())
            {
                gameHelper.beginUserInitiatedSignIn();
            }
            else if (!gameHelper.getApiClient().j())
            {
                gameHelper.getApiClient().e();
            }
            else
            {
                activity.startActivityForResult(com.google.android.gms.games.b.h.a(
                        gameHelper.getApiClient()), REQUEST_CODE_ACHIEVEMENTS_UI);
            }
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }
    }
    
    public static boolean unlockAchievement(String id)
    {
        if(instance == null)
            return false;
        
        return instance.innerUnlockAchievement(id);
    }
    
    /**
     * Returns true once the client is ready, whether or not the unlock call throws. The id is
     * passed through unchecked.
     */
    private boolean innerUnlockAchievement(String id)
    {
        Log.d(BattleCoreActivity.TAG, "GPC innerUnlockAchievement");
        
        if (gameHelper != null && gameHelper.isSignedIn() && gameHelper.getApiClient().j()) 
        {
            try 
            {
                com.google.android.gms.games.b.h.a(gameHelper.getApiClient(), id);
            } 
            catch (Exception e)
            {
                Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
            }
            return true;
        }
        return false;
    }
    
    public static boolean setAchievementSteps(String id, int steps)
    {
        if(instance == null)
            return false;
        
        return instance.innerSetAchievementSteps(id, steps);
    }
    
    /**
     * The steps check runs only after the readiness check. So steps = 0 returns false with no
     * client ready, and true with no request when the client is ready.
     */
    private boolean innerSetAchievementSteps(String id, int steps)
    {
        Log.d(BattleCoreActivity.TAG, "GPC innerSetAchievementSteps");
        
        if (gameHelper != null && gameHelper.isSignedIn() && gameHelper.getApiClient().j()) 
        {
            if(steps <= 0)
                return true;
            try 
            {
                com.google.android.gms.games.b.h.a(gameHelper.getApiClient(), id, steps);
            }
            catch (Exception e)
            {
                Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
            }
            return true;
        }
        return false;
    }
    
    /**
     * Gets the CRC32 of the sorted new-quest ids and event ids, or 0 when there are none, plus the
     * saveNewhash flag from retrieveQuestsImpl.
     */
    private native void newQuestsAvailable(long questsHash, boolean alwaysNotify);
    
    /**
     * Gets the quests that are neither new nor past the completed milestone, each with its event
     * id and progress.
     */
    private native void loadGoogleQuests(List<GoogleQuest> quests);
    
    private native void onQuestCompleted(String questId);
    
    /**
     * Called on the GL thread right after sign-in succeeds, before synchronizeAchievements.
     */
    public static native void synchronizeRating();
    
    public static native void synchronizeAchievements();
    
    /**
     * Below Gingerbread it returns false without touching Play services. Otherwise only a result
     * of 0 from e.a counts as available. Any other result can post an error dialog to the UI
     * thread when asked, and any exception is swallowed, leaving false.
     */
    private boolean isGooglePlayServicesAvailable(boolean showErrorDialog)
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) 
            return false;
        
        try {
            final int result = e.a(activity.getApplicationContext());
            Log.d(BattleCoreActivity.TAG, "isGooglePlayServicesAvailable = " + result);
            if (result == 0)
                return true;
    
            if(showErrorDialog)
            {
                // The dialog is built and shown on the UI thread, as Android requires for views;
                // callers may be on the GL thread.
                BattleCoreActivity.getActivity().runOnUiThread(new Runnable()
                {
                    public void run()
                    {   
                        Dialog dlg = e.a(result, activity, 1);
                        Log.d(BattleCoreActivity.TAG, "isGooglePlayServicesAvailable dialog is " + (dlg != null));
                        if(dlg != null)
                            dlg.show();
                    }
                });
            }
        } catch (Exception e) {}
        return false;
    }

    @Override
    public boolean isLoggedIn()
    {
        // Checks only isSignedIn, unlike the submit and unlock methods, which also require j() on
        // the client.
        return gameHelper != null && gameHelper.isSignedIn();
    }

    @Override
    public void login()
    {
        Log.e(BattleCoreActivity.TAG, "GPC login");
        if (gameHelper == null) 
            return;

        if (gameHelper.isConnecting()) 
        {
            loginRequested = true;
            return;
        }

        try 
        {
            gameHelper.beginUserInitiatedSignIn();
        } catch (Exception e) {
            JniBridge.setSocialNetState(SocialNetId.GOOGLEPLUS.getId(), 0);
        }
    }

    @Override
    public void getUserId()
    {
        try
        {
            // Returns silently unless signed in with j() true; nothing is reported to native code
            // in that case.
            if (gameHelper == null || !gameHelper.isSignedIn() || !gameHelper.getApiClient().j()) 
                return;

            String userId = "";
            
            // The id is sent, with an empty second string, only when f.a returns a person. Any
            // exception is dropped without logging.
            if (com.google.android.gms.plus.c.f.a(gameHelper.getApiClient()) != null)
            {
                a_2 person = com.google.android.gms.plus.c.f.a(gameHelper.getApiClient());
                userId = person.d();
                JniBridge.setSocialNetUserId(getSocialNetId().getId(), userId, "");
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Asynchronous: the load result is delivered to this object's onResult, as it implements
     * h<b.a_2>. It logs and sends nothing when gameHelper is missing or the user is not signed in.
     */
    @Override
    public void getFriendsIds()
    {
        if (gameHelper == null)
        {
            Log.e(BattleCoreActivity.TAG, "GPC getFriendsIds no game helper");
            return;
        }

        if (isLoggedIn())
        {
            com.google.android.gms.plus.c.f.a(gameHelper.getApiClient(), null).a(this);
        }
        else
        {
            Log.e(BattleCoreActivity.TAG, "GPC getFriendsIds not logged in");
        }
    }

    @Override
    public SocialNetId getSocialNetId()
    {
        return SocialNetId.GOOGLEPLUS;
    }

    /**
     * This and the operations below through logout do nothing for this network. Calling them has
     * no effect and reports nothing back to native code.
     */
    @Override
    public void checkFriendsPermissions()
    {
    }

    @Override
    public void sharePost(String message)
    {
    }

    @Override
    public void likePost(String postId)
    {
    }

    @Override
    public void loadPhotosForUsers(String ids)
    {
    }

    @Override
    public void checkLikeForPost(String postId)
    {
    }

    @Override
    public void sendPost(String message)
    {
    }

    @Override
    public void sendPicture(String message, String pictureUrl)
    {
    }

    @Override
    public void inviteFriends(String inviteMessage)
    {
    }

    @Override
    public void checkShareForPost(String postId)
    {
    }

    @Override
    public void logout()
    {
    }

    /**
     * If the connection hint carries a "quest" parcelable, it opens that quest's screen with
     * REQUEST_CODE_QUEST_UI. onActivityResult then reloads the quest list when that screen
     * returns.
     */
    @Override
    public void onConnected(Bundle connectionHint)
    {
        if (connectionHint != null)
        {
            QuestEntity quest = (QuestEntity) connectionHint.getParcelable("quest");
            if (quest != null)
            {
                Intent intent = com.google.android.gms.games.b.r.a(gameHelper.getApiClient(), quest.b());
                activity.startActivityForResult(intent, REQUEST_CODE_QUEST_UI);
            }
        }
    }

    /**
     * When b().e() is 0, it joins the friend ids with a trailing ';' after each. For ids "11" and
     * "22" this gives "11;22;". An empty buffer gives "", which is not null and is still sent to
     * native code. Any other status sends nothing.
     */
    @Override
    public void onResult(b.a_2 loadPeopleResult)
    {
        String result;
        if (loadPeopleResult.b().e() == 0)
        {
            Log.d(BattleCoreActivity.TAG, "GPC onResult success");
            StringBuilder ids = new StringBuilder();
            com.google.android.gms.plus.a.a.b lists = loadPeopleResult.c();
            try 
            {
                int count = lists.b();
                for (int i = 0; i < count; i++)
                {
                    a_2 person = lists.b(i);
                    ids.append(person.d());
                    ids.append(";");
                }
            }
            finally
            {
                // Runs in finally, so it is called even if reading a person throws.
                lists.a();
            }
            result = ids.toString();
        }
        else
        {
            Log.e(BattleCoreActivity.TAG, "GPC onResult not success");
            result = null;
        }
        if (result!=null)
        {
            Log.d(BattleCoreActivity.TAG, "GPC settings friends " + result);
            JniBridge.setFriendsIds(getSocialNetId().getId(), result);
        }
        else
            Log.e(BattleCoreActivity.TAG, "GPC friends is null");

    }

    @Override
    public void onConnectionSuspended(int cause)
    {
    }

    /**
     * activity is captured before the SDK check. Below Gingerbread gameHelper stays null, which
     * turns every later operation into a no-op or a false return.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        activity = BattleCoreActivity.getActivity();
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) 
        {
            return;
        }
        
        gameHelper = new GameHelper(activity, 7);
        gameHelper.setup(new GameHelper.GameHelperListener()
        {
            @Override
            public void onSignInFailed()
            {
                Log.w(BattleCoreActivity.TAG, "GPC sign in failed");
                // Retries once. The flag is cleared after login() returns, so a flag set again
                // inside that call does not carry over to a later failure.
                if(loginRequested)
                {
                    login();
                    loginRequested = false;
                } else
                {
                    JniBridge.setSocialNetState(SocialNetId.GOOGLEPLUS.getId(), 0);
                }
            }

            @Override
            public void onSignInSucceeded()
            {
                loginRequested = false;
                // Native code is notified on the GL thread in a fixed order: state 1, then rating
                // sync, then achievement sync.
                BattleCoreActivity.getActivity().runOnGLThread(new Runnable()
                {
                    public void run()
                    {
                        Log.d(BattleCoreActivity.TAG, "GPC sign in ok");
                        JniBridge.setSocialNetState(SocialNetId.GOOGLEPLUS.getId(), 1);
                        
                        // notify base
                        Log.d(BattleCoreActivity.TAG, "GPC sign synchronizeRating");
                        synchronizeRating();
                        Log.d(BattleCoreActivity.TAG, "GPC sign synchronizeAchievements");
                        synchronizeAchievements();
                    }
                });
                
                // Passes false so no dialog appears here. Without services the quest listener is
                // not registered, though native code was already told about sign-in.
                if(!isGooglePlayServicesAvailable(false))
                    return;
                
                // listen for completed quests
                com.google.android.gms.games.b.r.a(gameHelper.getApiClient(), new d()
                {
                    @Override
                    public void onQuestCompleted(Quest quest)
                    {
                        Log.d(BattleCoreActivity.TAG, "GQ onQuestCompleted");
                        // Goes through questCompleted, which catches exceptions from the native
                        // call.
                        questCompleted(quest.b());
                    }
                });
            }
        });
        gameHelper.getApiClient().a(this);
    }

    @Override
    public void onDestroy()
    {
    }

    @Override
    public void onStart()
    {
        // Both must be set; before onCreate neither exists.
        if(gameHelper == null || activity == null)
            return;
        gameHelper.onStart(activity);
    }

    @Override
    public void onStop()
    {
        if(gameHelper == null)
            return;
        
        gameHelper.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        
    }

    /**
     * gameHelper sees every result first. A returned "quest" extra whose j() is 3 gets r.b called
     * with its id. A result for the quest screen then reloads quests with saveNewhash true, so
     * native code can store the new hash.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int responseCode, Intent intent)
    {
        if(gameHelper != null)
        {
            gameHelper.onActivityResult(requestCode, responseCode, intent);
            
            // we have received Quest from Intent
            Quest result = intent == null ? null : (Quest) intent.getParcelableExtra("quest");
        
            if (result != null)
            {
                if (result.j() == 3)
                    com.google.android.gms.games.b.r.b(gameHelper.getApiClient(), result.b());
            }
        }
        if(requestCode == REQUEST_CODE_QUEST_UI)
        {
            if(isLoggedIn())
                retrieveQuestsImpl(true);   
        }
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onResume()
    {
    }
    
    /**
     * Returns false when no connector exists; otherwise it returns whatever retrieveQuestsImpl
     * reports.
     */
    public static boolean retrieveQuests()
    {
        Log.d(BattleCoreActivity.TAG, "GQ retrieveQuests");
        
        if(instance == null)
            return false;
        
        return instance.retrieveQuestsImpl(false);
    }
    
    /**
     * Returns false only when not logged in or services are unavailable. Otherwise it returns true
     * before the asynchronous load finishes, even if starting the load throws. The callback moves
     * the work to the GL thread before the native methods are called.
     */
    public boolean retrieveQuestsImpl(final boolean saveNewhash)
    {
        try {
            Log.d(BattleCoreActivity.TAG, "GQ retrieveQuestsImpl");
            if(!isLoggedIn() || !isGooglePlayServicesAvailable(false))
            {
                Log.e(BattleCoreActivity.TAG, "GQ retrieveQuestsImpl not logged in or no GPS");
                return false;
            }        
                
            com.google.android.gms.games.b.r.a(
                    gameHelper.getApiClient(),
                    new int[] {2, 3, 101},
                    0,
                    true)
                    .a(new h<com.google.android.gms.games.quest.e.c>()
                    {
                        public void onResult(final com.google.android.gms.games.quest.e.c loadQuestsResult)
                        {
                            // hand the result over to the GL thread
                            BattleCoreActivity.getActivity().runOnGLThread(new Runnable()
                            {
                                public void run()
                                {
                                    Log.d(BattleCoreActivity.TAG, "GQ LoadQuestsResult");
                                    
                                    List<GoogleQuest> newQuests = new ArrayList<GoogleQuest>();
                                    List<GoogleQuest> oldQuests = new ArrayList<GoogleQuest>();
                                    
                                    com.google.android.gms.games.quest.b questBuffer = loadQuestsResult.c();
                                    for (Quest quest : questBuffer)
                                    {
                                        Log.d(BattleCoreActivity.TAG, "GQ LoadQuestsResult result : id=" + quest.b() + ", name=" 
                                                + quest.c() + ", state=" +quest.j() + ", progress=" +quest.g().c() 
                                                + "/" +quest.g().f());
                                        // Each quest goes to exactly one place. State 2 becomes a
                                        // new quest. A quest whose milestone e() is 3 is reported
                                        // as completed. Everything else becomes an old quest
                                        // carrying its progress.
                                        if(quest.j() == 2)
                                        {
                                            GoogleQuest q = new GoogleQuest();
                                            q.setQuestId(quest.b());
                                            q.setEventId(quest.g().d());
                                            newQuests.add(q);
                                        } else
                                        if (quest.g().e() == 3)
                                        {
                                            onQuestCompleted(quest.b());
                                        } else
                                        {
                                            GoogleQuest q = new GoogleQuest();
                                            q.setQuestId(quest.b());
                                            q.setEventId(quest.g().d());
                                            q.setGoogleProgress((int)quest.g().c());
                                            oldQuests.add(q);
                                        }
                                    }
                                    questBuffer.a();
                                    
                                    // Stays 0 when there are no new quests, and native code still
                                    // receives it.
                                    long questsHash = 0;
                                    if(!newQuests.isEmpty())
                                    {
                                        // sort so the hash does not depend on the result order
                                        Collections.sort(newQuests, new Comparator<GoogleQuest>(){
                                            public int compare(GoogleQuest gq1, GoogleQuest gq2)
                                            {
                                                return gq1.getQuestId().compareTo(gq2.getQuestId());
                                            }
                                        });
                                        
                                        // Example: quests (q2, e2) and (q1, e1) sort to q1, q2 and
                                        // give "q1e1q2e2". The same set always hashes the same way
                                        // whatever order the service returns it in. getBytes()
                                        // uses the platform default charset.
                                        String hashData = "";
                                    
                                        for(GoogleQuest q : newQuests)
                                        {
                                            hashData += q.getQuestId();
                                            hashData += q.getEventId();
                                        } 
                                    
                                        CRC32 crc32 = new CRC32();
                                        crc32.update(hashData.getBytes());
                                        // CRC32 yields an unsigned 32-bit value, held in a long so
                                        // it is never negative.
                                        questsHash = crc32.getValue();
                                        
                                        Log.d(BattleCoreActivity.TAG, "GQ LoadQuestsResult result hashData=" + hashData
                                                +" -> " + questsHash);
                                    }
                                    
                                    newQuestsAvailable(questsHash, saveNewhash);
                                    
                                    // Native code is not called when every quest was new or
                                    // completed.
                                    if(!oldQuests.isEmpty())
                                        loadGoogleQuests(oldQuests);
                                }
                             });                                   
                        }
                    });
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }
        return true;
    }
    
    public static void openQuestUI()
    {
        Log.d(BattleCoreActivity.TAG, "GQ openQuestUI");
        
        if(instance == null)
            return;
        
        instance.openQuestUIImpl();
    }
    
    /**
     * Follows the same ladder as the leaderboard screens. The quest screen is filtered by the same
     * state array that retrieveQuestsImpl loads.
     */
    private void openQuestUIImpl()
    {
        try {
            if (gameHelper == null)
                return;
            
            if(!isGooglePlayServicesAvailable(true))
                return;
        
            Log.d(BattleCoreActivity.TAG, "GQ openQuestUIImpl");
            
            if (!gameHelper.isSignedIn()) 
            {
                // sign in first!
                gameHelper.beginUserInitiatedSignIn();
            } 
            else if (!gameHelper.getApiClient().j()) 
            {
                gameHelper.getApiClient().e();
            }
            else
            {
                Intent questsIntent = com.google.android.gms.games.b.r.a(gameHelper.getApiClient(),
                        new int[] { 2, 3, 101 });
                activity.startActivityForResult(questsIntent, REQUEST_CODE_QUEST_UI);
            }
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }
    }
    
    public static void incrementQuestsProgress(List<GoogleQuest> quests)
    {
        Log.d(BattleCoreActivity.TAG, "GQ incrementQuestsProgress");
        
        if(instance == null)
            return;
        
        instance.incrementQuestsProgressImpl(quests);
    }
    
    /**
     * Sends one increment per quest, using its event id and googleProgress. An empty list sends
     * nothing. The loop sits inside the try, so an exception, including one from a null list,
     * stops the remaining increments and is only logged.
     */
    private void incrementQuestsProgressImpl(List<GoogleQuest> quests)
    {
        try {
            Log.d(BattleCoreActivity.TAG, "GQ incrementQuestsProgressImpl");
            if(!isLoggedIn() || !isGooglePlayServicesAvailable(false))
            {
                Log.e(BattleCoreActivity.TAG, "GQ incrementQuestsProgressImpl not logged in or no GPS");
                return;
            }
            for(GoogleQuest quest : quests)
            {
                Log.d(BattleCoreActivity.TAG, "GQ increment event : " + quest.getEventId() + " by " + quest.getGoogleProgress());
                com.google.android.gms.games.b.j.a(gameHelper.getApiClient(), quest.getEventId(), quest.getGoogleProgress());
            }
            
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }
    }
    
    public static void claimReward(String questId)
    {
        Log.d(BattleCoreActivity.TAG, "GQ claimReward");
        
        if(instance == null)
            return;
        
        instance.claimRewardImpl(questId);
    }
    
    /**
     * Loads only the given quest, then calls r.a with each returned quest's id and its milestone
     * id g().b(). Unlike retrieveQuestsImpl, this callback is not posted to the GL thread.
     */
    private void claimRewardImpl(String questId)
    {
        try {
            if(!isLoggedIn() || !isGooglePlayServicesAvailable(false))
            {
                Log.e(BattleCoreActivity.TAG, "GQ isLoggedIn not logged in or no GPS");
                return;
            }
        
            com.google.android.gms.games.b.r.a(gameHelper.getApiClient(), true, new String[]{questId})
                    .a(new h<com.google.android.gms.games.quest.e.c>()
                    {
                        public void onResult(com.google.android.gms.games.quest.e.c loadQuestsResult)
                        {
                            Log.d(BattleCoreActivity.TAG, "GQ claimRewardImpl");
                            com.google.android.gms.games.quest.b questBuffer = loadQuestsResult.c();
                            for (Quest quest : questBuffer)
                            {
                                Log.d(BattleCoreActivity.TAG, "GQ claimRewardImpl result : id=" + quest.b() + ", name=" 
                                        + quest.c() + ", milestone=" +quest.g().b() + ", progress=" +quest.g().c() 
                                        + "/" +quest.g().f());
                                com.google.android.gms.games.b.r.a(gameHelper.getApiClient(), quest.b(), quest.g().b());
                            }
                            questBuffer.a();
                        }
                    });
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }
    }
    
    /**
     * Quest is completed. Notifies the native side about it.
     */
    public static void questCompleted(String questId)
    {
        try {
            Log.d(BattleCoreActivity.TAG, "GQ onQuestCompleted");
            
            // Returns without notifying native code when no connector exists.
            if(instance == null)
                return;
            
            instance.onQuestCompleted(questId);
        } catch (Exception e) {
            Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
        }
    }
}
