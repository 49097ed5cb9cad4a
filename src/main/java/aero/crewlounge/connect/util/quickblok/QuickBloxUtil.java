/*
 * Drives opening a chat from the app's screens: it gets the current user a chat account and
 * session, then finds or creates the right dialog and opens ChatActivity. beginChatCrew and
 * beginChatGroup store their target in static fields and go to registerUser when no chat user is
 * saved, or straight to loginToChat otherwise. registerUser chooses between updateUser and singIn;
 * singIn falls back to signUp on 401, and signUp loops back into registerUser. loginToChat then
 * dispatches on a type string to the private path (getUserbyLogin, loadChatDialogByName) or the
 * group path (loadGroupChatDialogByName, getListUserbyLogin), both ending in createDialog or an
 * existing dialog. All steps share one static progress dialog, and an "unexpected signature" error
 * makes a step sign out, delete the session and retry itself.
 */
package aero.crewlounge.connect.util.quickblok;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCrewDataAccess;
import aero.crewlounge.connect.mvp.model.CrewEventModel;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.response.UserProfile;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.CrewListCompany;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.mvp.view.activities.QuickBlok.ChatActivity;
import aero.crewlounge.connect.mvp.view.activities.QuickBlok.DialogsActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingNavigationActivity;
import aero.crewlounge.connect.util.CrewUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.SubscribePushStrategy;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickBloxUtil {
  /**
   * The request code used for every ChatActivity.startForResult call made here.
   */
  private static final int REQUEST_DIALOG_ID_FOR_UPDATE = 0xA5;
  /**
   * Set by beginChatCrew and read in the "chat_crew" branch of loginToChat only after the
   * asynchronous login; a second call before that login finishes overwrites it.
   */
  private static String userIdOpponent = null;
  /**
   * Shared by every step. Each step shows a new dialog into this field, and callbacks dismiss
   * whatever it holds at that moment.
   */
  private static ProgressDialog mProgressDialog;
  /**
   * Set by beginChatGroup and used in the "group_chat" branch as the group dialog name, so a group
   * dialog's name is the event id.
   */
  private static String eventId = null;
  /**
   * singIn treats this status as an account that does not exist yet and signs the user up.
   */
  private static final int UNAUTHORIZED = 401;

  /**
   * idUserOpponent is the opponent's chat login, which is the app user id string, as registerUser
   * shows.
   */
  public static void beginChatCrew(Activity context, String idUserOpponent) {
    userIdOpponent = idUserOpponent;
    QBUser user = SharedPrefsHelper.getInstance().getQbUser();
    if (user == null) {
      registerUser(context, "chat_crew", "", false);
    } else {
      loginToChat(user, context, "chat_crew", "", false);
    }
  }

  /**
   * content is the first message; it is posted only when a new group dialog has to be created for
   * the event.
   */
  public static void beginChatGroup(Activity context, String event, String content) {
    eventId = event;
    QBUser user = SharedPrefsHelper.getInstance().getQbUser();
    if (user == null) {
      registerUser(context, "group_chat", content, false);
    } else {
      loginToChat(user, context, "group_chat", content, false);
    }
  }

  /**
   * Builds the chat user from the profile stored in shared preferences and gets it onto the
   * server, either by updating the saved account or by signing in (or up). type, content and
   * isFirst travel unchanged down to loginToChat, which uses them to decide what opens next.
   */
  public static void registerUser(Activity context, String type, String content, boolean isFirst) {
    String firtname = StorageUtils.getStringFromSharedPref(context, "FirstName");
    String lastname = StorageUtils.getStringFromSharedPref(context, "LastName");
    String id = StorageUtils.getStringFromSharedPref(context, "pref_user_id");
    String imageUrl = StorageUtils.getStringFromSharedPref(context, "pref_user_thumbnail");
    String accEmail = StorageUtils.getStringFromSharedPref(context, "pref_user_account_email");
    String prefIcao = StorageUtils.getStringFromSharedPref(context, "pref_icao_selected");
    // For example "Ann" and "Lee" give "Ann Lee". The emptiness check on the two parts comes at
    // 674, after the user object is built.
    String fullName = firtname + " " + lastname;
    QBUser qbUser = new QBUser();
    // The chat login is the app's user id, so one app account always maps to the same chat login;
    // 685 relies on this to recognise the saved user.
    qbUser.setLogin(id);
    qbUser.setFullName(fullName);
    JSONObject customDataObj = new JSONObject();
    try {
      customDataObj.put("imageUrl", imageUrl);
      // Accounts whose email contains the company domain always get the ICAO code "CLA"; all other
      // accounts use the ICAO selected in preferences.
      if (accEmail.contains("@company.example")) {
        customDataObj.put("icao", "CLA");
      } else {
        customDataObj.put("icao", prefIcao);
      }
    } catch (JSONException e) {
    }
    qbUser.setCustomData(customDataObj.toString());
    qbUser.setPassword("CHAT_USER_PASSWORD");
    QBUser checkQbUser = SharedPrefsHelper.getInstance().getQbUser();
    // A missing first or last name stops the flow before any network call and only offers to open
    // the settings screen; the chat flow does not resume by itself afterwards.
    if (TextUtils.isEmpty(firtname) || TextUtils.isEmpty(lastname)) {
      new AlertDialog(context).createConfirmDialog(R.string.error, R.string.empty_first_last_name,
              R.string.settings, R.string.cancel,
              (dialog, which) -> {
                Intent intent = new Intent(context, SettingNavigationActivity.class);
                intent.putExtra("roster.settingnavigationactivity.key.MOVE", "0");
                ActivityUtils.startActivity(intent);
              }).show();
      return;
    }
    // A saved user with the same login is updated in place: the password is cleared so that the
    // update does not send it, and the saved id is copied so that the update targets the existing
    // account. A different or missing saved user goes through sign-in.
    if (checkQbUser != null) {
      if (checkQbUser.getLogin() != null && checkQbUser.getLogin().equals(id)) {
        qbUser.setPassword(null);
        qbUser.setId(checkQbUser.getId());
        updateUser(qbUser, context, type, content, isFirst);
      } else {
        singIn(context, qbUser, type, content, isFirst);
      }
    } else {
      singIn(context, qbUser, type, content, isFirst);
    }
  }

  /**
   * Signs the user in and, on success, continues to loginToChat with the user the server returned.
   * On 401 it signs up; on a stale signature it signs out, deletes the session, forgets the saved
   * user and calls itself again; any other error is shown in a dialog.
   */
  public static void singIn(final Activity context, QBUser user, String type, String content, boolean isFirst) {
    AlertDialog dialog = new AlertDialog(context);
    if (context != null && !context.isFinishing()) {
      mProgressDialog = Utils.getLoadingDialog(context, context.getString(R.string.loading));
      mProgressDialog.show();
      mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
    }
    QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
      @Override
      public void onSuccess(QBUser qbuser, Bundle bundle) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        loginToChat(qbuser, context, type, content, isFirst);
      }

      @Override
      public void onError(QBResponseException e) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        if (e.getHttpStatusCode() == UNAUTHORIZED) {
          // 401 means the login and password were not accepted, which the flow takes to mean the
          // account is new.
          signUp(context, user, type, content, isFirst);
        } else if (e.getMessage().contains("unexpected signature")) {
          // Stale session: sign out, drop the session and retry
          QBUsers.signOut().performAsync(new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Bundle bundle) {
              QBAuth.deleteSession().performAsync(new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid, Bundle bundle) {
                  SharedPrefsHelper.getInstance().removeQbUser();
                  singIn(context, user, type, content, isFirst);
                }

                @Override
                public void onError(QBResponseException e) {
                }
              });
            }

            @Override
            public void onError(QBResponseException e) {
              Log.d("aaaa", "afdafd");
            }
          });
        } else {
          // The server's error message is shown to the user as it stands.
          Utils.showErrorDialog(context, dialog, e.getMessage());
        }
      }
    });
  }

  private static void signUp(Activity context, QBUser user, String type, String content, boolean isFirst) {
    AlertDialog dialog = new AlertDialog(context);
    if (context != null) {
      mProgressDialog = Utils.getLoadingDialog(context, context.getString(R.string.loading));
      mProgressDialog.show();
      mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
    }
    // The saved user is removed first, so that the registerUser call after sign-up sees no saved
    // user and goes to singIn instead of updateUser.
    SharedPrefsHelper.getInstance().removeQbUser();
    QBUsers.signUp(user).performAsync(new QBEntityCallback<QBUser>() {
      @Override
      public void onSuccess(QBUser qbuser, Bundle bundle) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        // The new chat id is reported to the app backend without waiting; the result is only
        // logged and does not affect the flow.
        updateChatId(context, String.valueOf(qbuser.getId()));
        // Starting over from registerUser signs in with the account just created, which then leads
        // to the chat login.
        registerUser(context, type, content, isFirst);
      }

      @Override
      public void onError(QBResponseException e) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        Utils.showErrorDialog(context, dialog, e.getMessage());
      }
    });
  }

  private static void updateChatId(Activity context, String chatID) {
    UserProfile userProfile = new UserProfile(chatID);
    String token = StorageUtils.getStringFromSharedPref(context, "pref_asset_token");
    APIManager2.createService(MccNetWorkingService2.class, token, "").setUserInfo(userProfile).enqueue(new Callback<Void>() {
      @Override
      public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
          Log.d("qb log", "success");
        } else {
          Log.d("qb log", "fail");
        }
      }

      @Override
      public void onFailure(Call<Void> call, Throwable t) {
        Log.d("qb log", "fail");
      }
    });
  }

  /**
   * Updates the saved account's profile through ChatHelper, which also caches the returned user,
   * and then logs in to chat with that user. Stale-signature errors are handled the same way as in
   * singIn, retrying this update.
   */
  private static void updateUser(final QBUser user, Activity context, String type, String content, boolean isFirst) {
    AlertDialog dialog = new AlertDialog(context);
    if (context != null && !context.isFinishing()) {
      mProgressDialog = Utils.getLoadingDialog(context, context.getString(R.string.loading));
      mProgressDialog.show();
      mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
    }
    ChatHelper.getInstance().updateUser(user, new QBEntityCallback<QBUser>() {
      @Override
      public void onSuccess(QBUser qbUser, Bundle bundle) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        loginToChat(qbUser, context, type, content, isFirst);
      }

      @Override
      public void onError(QBResponseException e) {
        Log.d("fail", "update user fail");
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        if (e.getMessage().contains("unexpected signature")) {
          QBUsers.signOut().performAsync(new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Bundle bundle) {
              QBAuth.deleteSession().performAsync(new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid, Bundle bundle) {
                  SharedPrefsHelper.getInstance().removeQbUser();
                  updateUser(user, context, type, content, isFirst);
                }

                @Override
                public void onError(QBResponseException e) {

                }
              });
            }

            @Override
            public void onError(QBResponseException e) {
              Log.d("aaaa", "afdafd");
            }
          });
        } else {
          Utils.showErrorDialog(context, dialog, e.getMessage());
        }
      }
    });
  }

  private static void loginToChat(final QBUser user, final Activity context, String type, String content, boolean isFirst) {
    AlertDialog dialog = new AlertDialog(context);
    if (context != null && !context.isFinishing()) {
      mProgressDialog = Utils.getLoadingDialog(context, context.getString(R.string.loading));
      mProgressDialog.show();
      mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
    }
    // The password is set again here because the update path cleared it at 686, and the chat login
    // needs it.
    user.setPassword("CHAT_USER_PASSWORD");
    ChatHelper.getInstance().loginToChat(user, new QBEntityCallback<Void>() {
      @Override
      public void onSuccess(Void aVoid, Bundle bundle) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        // The user is saved only after a successful chat login; from then on beginChatCrew and
        // beginChatGroup skip registration and come straight here.
        SharedPrefsHelper.getInstance().saveQbUser(user);
        QbUsersHolder.getInstance().putUser(user);
        // Tells the SDK not to subscribe this device to push notifications on its own.
        QBSettings.getInstance().setSubscribePushStrategy(SubscribePushStrategy.NEVER);
        // "chat_crew" opens a private chat with userIdOpponent and "group_chat" opens the event's
        // group chat. "user_create" requires context to be a DialogsActivity because of the cast.
        // Any other type opens the dialog list.
        switch (type) {
          case "chat_crew":
            getUserbyLogin(userIdOpponent, context);
            break;
          case "group_chat":
            loadGroupChatDialogByName(eventId, context, content);
            break;
          case "user_create":
            ((DialogsActivity) context).reloginToChat();
            // When isFirst is true the activity is closed after the chat login has been renewed.
            if (isFirst) {
              context.finish();
            }
            break;
          default: {
            Intent intent = new Intent(context, DialogsActivity.class);
            context.startActivity(intent);
            break;
          }
        }
      }

      @Override
      public void onError(QBResponseException e) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        // Handles a stale signature as in singIn, then retries the chat login with the same user.
        if (e.getMessage().contains("unexpected signature")) {
          QBUsers.signOut().performAsync(new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Bundle bundle) {
              QBAuth.deleteSession().performAsync(new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid, Bundle bundle) {
                  SharedPrefsHelper.getInstance().removeQbUser();
                  loginToChat(user, context, type, content, isFirst);
                }

                @Override
                public void onError(QBResponseException e) {
                }
              });
            }

            @Override
            public void onError(QBResponseException e) {
              Log.d("aaaa", "afdafd");
            }
          });
        } else if (e.getHttpStatusCode() != -1) {
          Utils.showErrorDialog(context, dialog, e.getMessage());
        }
      }
    });
  }

  /**
   * Creates a dialog through ChatHelper: private for one user and group for more, named by name.
   * With non-empty content the dialog is joined and the content is sent as a message saved to
   * history. ChatActivity then opens whether or not that send succeeded. With empty content
   * ChatActivity opens at once.
   */
  private static void createDialog(final ArrayList<QBUser> listUser, String name, final Activity context, final String content) {
    AlertDialog dialog = new AlertDialog(context);
    if (context != null && !context.isFinishing()) {
      mProgressDialog = Utils.getLoadingDialog(context, context.getString(R.string.loading));
      mProgressDialog.show();
      mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
    }
    ChatHelper.getInstance().createDialogWithSelectedUsers(listUser, name, new QBEntityCallback<QBChatDialog>() {
      @Override
      public void onSuccess(QBChatDialog qbChatDialog, Bundle bundle) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        List<QBChatDialog> dialogsToUpdate = new ArrayList<>();
        dialogsToUpdate.add(qbChatDialog);
        // Only the group path in getListUserbyLogin passes non-empty content; every other caller
        // passes "", so this branch runs only for new group dialogs.
        if (!TextUtils.isEmpty(content)) {
          if (context != null && !context.isFinishing()) {
            mProgressDialog = Utils.getLoadingDialog(context, context.getString(R.string.loading));
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
          }
          DiscussionHistory history = new DiscussionHistory();
          // The dialog is joined before the message is sent, and the send runs only inside the
          // join's success callback. A failed join shows an error and does not open the chat.
          qbChatDialog.join(history, new QBEntityCallback() {
            @Override
            public void onSuccess(Object o, Bundle bundle) {
              if (mProgressDialog != null) {
                mProgressDialog.dismiss();
              }
              QBChatMessage chatMessage = new QBChatMessage();
              chatMessage.setBody(content);
              chatMessage.setSaveToHistory(true);
              qbChatDialog.sendMessage(chatMessage, new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid, Bundle bundle) {
                  Log.d("create dialog success", "success message");
                  ChatActivity.startForResult(context, REQUEST_DIALOG_ID_FOR_UPDATE, qbChatDialog, true);
                }

                @Override
                public void onError(QBResponseException e) {
                  Log.d("create dialog fail", "update user fail");
                  ChatActivity.startForResult(context, REQUEST_DIALOG_ID_FOR_UPDATE, qbChatDialog, true);
                }
              });
            }

            @Override
            public void onError(QBResponseException e) {
              if (mProgressDialog != null) {
                mProgressDialog.dismiss();
              }
              Utils.showErrorDialog(context, dialog, e.getMessage());
            }
          });
        } else {
          ChatActivity.startForResult(context, REQUEST_DIALOG_ID_FOR_UPDATE, qbChatDialog, true);
        }
      }

      @Override
      public void onError(QBResponseException e) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        Utils.showErrorDialog(context, dialog, e.getMessage());
      }
    });
  }

  /**
   * Stores an eventID-to-groupID record in the "GroupChatID" custom object class, the record that
   * getCustomObject looks up by event id. The result is only logged.
   */
  private static void createCustomObject(String eventId, String groupId) {
    QBCustomObject customObject = new QBCustomObject();
    customObject.putString("eventID", eventId);
    customObject.putString("groupID", groupId);
    customObject.setClassName("GroupChatID");
    QBCustomObjects.createObject(customObject).performAsync(new QBEntityCallback<QBCustomObject>() {
      @Override
      public void onSuccess(QBCustomObject qbCustomObject, Bundle bundle) {
        Log.d("qb log", "sucess");
      }

      @Override
      public void onError(QBResponseException e) {
        Log.d("qb log", "fail");
      }
    });
  }

  /**
   * Sets the dialog's occupants to newUserList through ChatHelper and opens the updated dialog.
   * Errors are only logged.
   */
  private static void updateDialog(final Activity context, List<QBUser> newUserList, QBChatDialog dialog) {
    ChatHelper.getInstance().updateDialogUsers(dialog, newUserList, new QBEntityCallback<QBChatDialog>() {
      @Override
      public void onSuccess(QBChatDialog qbChatDialog, Bundle bundle) {
        ChatActivity.startForResult(context, REQUEST_DIALOG_ID_FOR_UPDATE, qbChatDialog);
      }

      @Override
      public void onError(QBResponseException e) {
        Log.d("qb check", e.getMessage());
      }
    });
  }

  /**
   * Looks for at most one group dialog whose name equals the given name. A match is opened; no
   * match or a failed request falls back to building a new group from the event's crew.
   */
  private static void loadGroupChatDialogByName(String dialogName, Activity context, String content) {
    QBDialogType type = QBDialogType.GROUP;
    QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
    requestBuilder.setLimit(1);
    requestBuilder.eq("name", dialogName);
    QBRestChatService.getChatDialogs(type, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
      @Override
      public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle args) {
        if (dialogs.size() > 0) {
          ChatActivity.startForResult(context, REQUEST_DIALOG_ID_FOR_UPDATE, dialogs.get(0));
        } else {
          getListUserbyLogin(dialogName, context, content);
        }
      }

      @Override
      public void onError(QBResponseException responseException) {
        getListUserbyLogin(dialogName, context, content);
      }
    });
  }

  /**
   * Private dialogs are found by the opponent's full name. A match is opened; otherwise, including
   * on a failed request, a private dialog with that single user is created under that name.
   */
  private static void loadChatDialogByName(QBUser qbUser, Activity context) {
    String dialogName = qbUser.getFullName();
    QBDialogType type = QBDialogType.PRIVATE;
    ArrayList<QBUser> listUser = new ArrayList<>();
    listUser.add(qbUser);
    QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
    requestBuilder.setLimit(1);
    requestBuilder.eq("name", dialogName);
    QBRestChatService.getChatDialogs(type, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
      @Override
      public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle args) {
        if (dialogs.size() > 0) {
          ChatActivity.startForResult(context, REQUEST_DIALOG_ID_FOR_UPDATE, dialogs.get(0));
        } else {
          createDialog(listUser, qbUser.getFullName(), context, "");
        }
      }

      @Override
      public void onError(QBResponseException responseException) {
        createDialog(listUser, qbUser.getFullName(), context, "");
      }
    });
  }

  /**
   * Maps the crew of the event whose id is pDialogName onto known company users and starts the
   * matching chat. The crew list is matched against the stored company list, the matched user ids
   * are used as chat logins, and those users are fetched from the server. The number of users
   * found then decides between a private chat, a group chat and a failure toast.
   */
  public static void getListUserbyLogin(String pDialogName, final Activity context, final String content) {
    Event eventEntity = new EventsDataAccess(context).getEventById(pDialogName);
    FileCrewDataAccess fileCrewDataAccess = new FileCrewDataAccess(context);
    List<CrewEventModel> crewEventModelList = null;
    try {
      // getListCrew can throw IOException; the catch at the end only prints the stack trace, so
      // the chat is not opened and the user sees no message.
      crewEventModelList = CrewUtils.getListCrew(eventEntity.getCrew(), context);
      List<CrewListCompany> companyEntities = new ArrayList<>();
      List<CrewListCompany> originCompany = fileCrewDataAccess.getOriginCompanies();
      for (CrewEventModel eventModel : crewEventModelList) {
        for (CrewListCompany crewListCompany : originCompany) {
          // Crew entries without a name are never matched, not even by employee id, because this
          // check runs before all three comparisons.
          if (eventModel == null || TextUtils.isEmpty(eventModel.getName())) continue;
          // Normalized name used to match against search name / alias
          String fullName = eventModel.getName()
                  .replace(" ", "")
                  .replace("&", "")
                  .replace("#", "")
                  .replace(".", "")
                  .replace(",", "")
                  .replace("-", "")
                  .replace(":", "")
                  .replace("+", "")
                  .replace("*", "")
                  .replace("/", "")
                  .replace("?", "")
                  .replace("%", "")
                  .replace("@", "")
                  .replace("&", "")
                  .replace(";", "")
                  .replace("(", "")
                  .replace(")", "")
                  .replace("\"", "")
                  .replace("'", "")
                  .replace("!", "")
                  .toUpperCase();
          // Matching tries the employee id first, then the normalised name against the search
          // name, then against the alias. Each continue ensures one company entry is added at most
          // once per crew member.
          if (!TextUtils.isEmpty(crewListCompany.getEmpId()) && !TextUtils.isEmpty(eventModel.getEmployeeID())
                  && crewListCompany.getEmpId().equalsIgnoreCase(eventModel.getEmployeeID())) {
            companyEntities.add(crewListCompany);
            continue;
          }
          // For example, the crew name "Mary-Ann O'Neil, Jr." becomes "MARYANNONEILJR", which is
          // compared with the search name ignoring case.
          if (!TextUtils.isEmpty(crewListCompany.getSearchName()) && !TextUtils.isEmpty(fullName)
                  && crewListCompany.getSearchName().equalsIgnoreCase(fullName)) {
            companyEntities.add(crewListCompany);
            continue;
          }
          if (!TextUtils.isEmpty(crewListCompany.getSearchAlias()) && !TextUtils.isEmpty(fullName)
                  && crewListCompany.getSearchAlias().equalsIgnoreCase(fullName)) {
            companyEntities.add(crewListCompany);
          }
        }
      }
      // A company entry's userId is used as the chat login, which matches registerUser using the
      // app user id as the login.
      List<String> listLogin = new ArrayList<>();
      for (CrewListCompany companyEntity : companyEntities) {
        listLogin.add(String.valueOf(companyEntity.getUserId()));
      }
      if (context != null) {
        mProgressDialog = Utils.getLoadingDialog(context, context.getString(R.string.loading));
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
      }
      QBUsers.getUsersByLogins(listLogin, null).performAsync(new QBEntityCallback<ArrayList<QBUser>>() {
        @Override
        public void onSuccess(ArrayList<QBUser> qbUsers, Bundle bundle) {
          if (mProgressDialog != null) {
            mProgressDialog.dismiss();
          }
          Log.d("qb check", "aaaaa");
          // Exactly one user leads to a private chat with that user. Two or more lead to a new
          // group dialog named by the event id, carrying content. No users leads to a failure
          // toast and nothing else.
          if (qbUsers.size() == 1) {
            Toast.makeText(context, String.format(context.getResources().getString(R.string.toast_create_group_crew), qbUsers.get(0).getFullName()), Toast.LENGTH_SHORT).show();
            loadChatDialogByName(qbUsers.get(0), context);
          } else if (qbUsers.size() >= 2) {
            Toast.makeText(context, String.format(context.getResources().getString(R.string.toast_create_group), pDialogName), Toast.LENGTH_SHORT).show();
            createDialog(qbUsers, pDialogName, context, content);
          } else if (qbUsers.size() < 1) {
            Toast.makeText(context, context.getResources().getString(R.string.toast_create_group_fail), Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onError(QBResponseException e) {
          if (mProgressDialog != null) {
            mProgressDialog.dismiss();
          }
          Log.d("qb check", e.getMessage());
        }
      });
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Fetches the opponent's chat user by login. On success it finds or creates the private dialog;
   * on any error it assumes the opponent has no chat account yet and asks the backend to create
   * one.
   */
  private static void getUserbyLogin(String login, Activity context) {
    if (context != null) {
      mProgressDialog = Utils.getLoadingDialog(context, context.getString(R.string.loading));
      mProgressDialog.show();
      mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
    }
    QBUsers.getUserByLogin(login).performAsync(new QBEntityCallback<QBUser>() {
      @Override
      public void onSuccess(QBUser qbUser, Bundle bundle) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        loadChatDialogByName(qbUser, context);
      }

      @Override
      public void onError(QBResponseException e) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
        }
        registerForUser(context, login);
      }
    });
  }

  /**
   * Asks the company backend, through a Retrofit 1 callback, to register a chat account for login.
   * It builds a QBUser from the "data" object of the reply and creates a private dialog named by
   * that user's full name. A failure shows the backend's error in a dialog.
   */
  private static void registerForUser(final Activity context, String login) {
    AlertDialog dialog = new AlertDialog(context);
    APIManager.createServiceCompany(MccNetWorkingService.class,
            StorageUtils.getStringFromSharedPref(context, "pref_asset_token"), "").registerChatCrew(login, new retrofit.Callback<JsonElement>() {
      @Override
      public void success(JsonElement jsonElement, retrofit.client.Response response) {
        Log.d("qb log", response.toString());
        JsonObject jsonObject = jsonElement.getAsJsonObject().getAsJsonObject("data");
        QBUser user = new QBUser();
        // "id" is read directly, while the other fields go through getValue; an absent or null
        // field there becomes "".
        user.setId(jsonObject.get("id").getAsInt());
        user.setFullName(getValue(jsonObject, "full_name"));
        user.setLogin(getValue(jsonObject, "login"));
        user.setCustomData(getValue(jsonObject, "custom_data"));
        user.setPassword("CHAT_USER_PASSWORD");
        ArrayList<QBUser> qbUsers = new ArrayList<>();
        qbUsers.add(user);
        createDialog(qbUsers, user.getFullName(), context, "");
      }

      @Override
      public void failure(RetrofitError error) {
        dialog.createDialog(R.string.error, Utils.getErrorMessageUser(error)).show();
      }
    });
  }

  /**
   * Returns "" both when the key is absent and when its value is JSON null; otherwise returns the
   * element as a string.
   */
  private static String getValue(JsonObject jsonObject, String key) {
    JsonElement idOpponent = jsonObject.get(key);
    if (idOpponent != null && !idOpponent.isJsonNull()) {
      return idOpponent.getAsString();
    }
    return "";
  }

  /**
   * Finds the group dialog recorded for an event in the "GroupChatID" custom objects. A record
   * leads to loading that dialog by its stored group id and opening it, where a load error is only
   * logged. No record or a failed query falls back to building the group from the event's crew.
   */
  public static void getCustomObject(String eventIDName, Activity context, String content) {
    QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
    requestBuilder.eq("eventID", eventIDName);
    QBCustomObjects.getObjects("GroupChatID", requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBCustomObject>>() {
      @Override
      public void onSuccess(ArrayList<QBCustomObject> qbCustomObjects, Bundle bundle) {
        if (qbCustomObjects.size() > 0) {
          // Only the first matching record is used if several exist for the same event.
          String groupId = qbCustomObjects.get(0).getFields().get("groupID").toString();
          ChatHelper.getInstance().getDialogById(groupId, new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog qbChatDialog, Bundle bundle) {
              ChatActivity.startForResult(context, REQUEST_DIALOG_ID_FOR_UPDATE, qbChatDialog);
            }

            @Override
            public void onError(QBResponseException e) {
              Log.d("qb log", e.getMessage());
            }
          });
        } else {
          getListUserbyLogin(eventIDName, context, content);
        }
      }

      @Override
      public void onError(QBResponseException e) {
        Log.d("qb log", e.getMessage());
        getListUserbyLogin(eventIDName, context, content);
      }
    });
  }

  /**
   * Asks for the total unread message count (null filters, so all dialogs) and stores it as a
   * string under "pref_chat_notice". Errors leave the stored value unchanged.
   */
  public static void getUnreadMess(final Activity context) {
    QBRestChatService.getTotalUnreadMessagesCount(null, null).performAsync(new QBEntityCallback<Integer>() {
      @Override
      public void onSuccess(Integer integer, Bundle bundle) {
        Log.i("yyy", "totat messages: " + integer);
        if (context != null) {
          StorageUtils.writeStringToSharedPref(context, "pref_chat_notice", integer.toString());
        }
      }

      @Override
      public void onError(QBResponseException e) {

      }
    });
  }
}
