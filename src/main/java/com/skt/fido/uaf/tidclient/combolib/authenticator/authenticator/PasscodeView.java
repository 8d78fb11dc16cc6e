/*
 * Collects a six-digit PIN from a shuffled on-screen keypad. It either stores a salted hash of the
 * PIN (registration stage) or compares the hash with the stored one (signing stage), then reports
 * to the activity. The constructor inflates the keypad, binds the ten digit keys to onClick and
 * the shuffle and delete keys to PasscodeClickListener, and shuffles once. Each digit tap appends
 * to passcode and redraws the slots, and the sixth digit triggers hashing, so stage, activity and
 * signature must be set before then. Wrong PINs raise a counter in default shared preferences, and
 * past four a non-cancelable dialog appears whose button calls finishWithError.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.fido.uaf.tidclient.AppConfig;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ASMActivity;
import com.skt.fido.uaf.tidclient.util.NotificationDialog;
import com.skt.tid.IdResources;
import com.skt.tid.LayoutResources;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * This view is for entering PIN code.
 * If registration process, it ask to set new PIN code.
 * If authentication process, it asks to input previously registered PIN code.
 */
public final class PasscodeView extends RelativeLayout implements View.OnClickListener {
    /**
     * Holds the digits entered so far, from 0 to 6 characters, and is reset to "" after a
     * mismatch.
     */
    public String passcode;
    public ASMActivity activity;
    /**
     * Only VERITY_REG_PASSCODE and VERITY_SIGN_PASSCODE lead to a store or a compare. Any other
     * value hashes the PIN and discards it, leaving six digits so further taps are ignored.
     */
    public AuthenticatorState stage;
    public final TextView errorText;
    public final View keyPadView;

    /**
     * Passed unchanged to onUserVerified on success, and stays null unless setSignature is called.
     */
    public Signature signature = null;

    /**
     * setRandomKeyPad shuffles this fixed-size list in place, so each shuffle starts from the
     * previous order, and index i gives the digit shown on key keyPad i.
     */
    public final List keyOrder = Arrays.asList("3", "1", "2", "6", "9", "7", "8", "0", "5", "4");

    public PasscodeView(Context context) {
        super(context, null, 0);
        passcode = "";

        // Inflated without a parent and then added as this view's child.
        keyPadView = LayoutInflater.from(getContext()).inflate(LayoutResources.fido_combo_pass_code_dialog_container, null);
        addView(keyPadView);
        ((TextView) keyPadView.findViewById(IdResources.userGuideMessage)).setText(AppConfig.isKorean ? "간편 비밀번호를 입력해주세요." : "Please enter your FIDO password");
        errorText = (TextView) keyPadView.findViewById(IdResources.errorDescription);

        // The digit keys share this view's onClick, which reads the digit from the key's tag set
        // by setRandomKeyPad, not from its id.
        keyPadView.findViewById(IdResources.keyPad0).setOnClickListener(this);
        keyPadView.findViewById(IdResources.keyPad1).setOnClickListener(this);
        keyPadView.findViewById(IdResources.keyPad2).setOnClickListener(this);
        keyPadView.findViewById(IdResources.keyPad3).setOnClickListener(this);
        keyPadView.findViewById(IdResources.keyPad4).setOnClickListener(this);
        keyPadView.findViewById(IdResources.keyPad5).setOnClickListener(this);
        keyPadView.findViewById(IdResources.keyPad6).setOnClickListener(this);
        keyPadView.findViewById(IdResources.keyPad7).setOnClickListener(this);
        keyPadView.findViewById(IdResources.keyPad8).setOnClickListener(this);
        keyPadView.findViewById(IdResources.keyPad9).setOnClickListener(this);

        keyPadView.findViewById(IdResources.reArrangement).setOnClickListener(new PasscodeClickListener(this, 0));
        keyPadView.findViewById(IdResources.delete).setOnClickListener(new PasscodeClickListener(this, 1));
        // Assigns the first tags and images, which onClick needs before any digit tap.
        setRandomKeyPad(keyPadView);
    }

    public static void reshuffleKeyPad(PasscodeView passcodeView, View keyPadView) {
        passcodeView.setRandomKeyPad(keyPadView);
    }

    /**
     * Reads the stored wrong-PIN counter, which is 0 when nothing is stored yet.
     */
    private int getFailCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        return prefs.getInt("PREF_FIDO_PASSCODE_FAIL_ERROR_COUNT", 0);
    }

    /**
     * Resolves keyPad0 to keyPad9 by name at runtime, tags each key with its shuffled digit and,
     * for image keys, loads the drawable keypad_num_<digit>. For example, if the shuffle puts "7"
     * at index 0, keyPad0 is tagged "7" and shows keypad_num_7.
     */
    private void setRandomKeyPad(View keyPadView) {
        List keys = keyOrder;
        Collections.shuffle(keys);

        for(int i = 0; i < keys.size(); i++) {
            int id = getResources().getIdentifier("keyPad" + i, "id", getContext().getPackageName());
            keyPadView.findViewById(id).setTag(keys.get(i));

            if(keyPadView.findViewById(id) instanceof ImageView) {
                int imageId = getResources().getIdentifier("keypad_num_" + (String) keys.get(i), "drawable", getContext().getPackageName());
                ((ImageView)keyPadView.findViewById(id)).setImageResource(imageId);
            }
        }
    }

    /**
     * Puts all six slots back into dot mode and enables dot i only when i >= passcode length. For
     * example, with 2 digits entered, dots 1 and 2 are disabled and dots 3 to 6 enabled.
     */
    public final void updatePasswordDots() {
        for(int i = 0; i < 6; i++) {
            int id_txt = getResources().getIdentifier("passwordTxt" + (i + 1), "id",
                    getContext().getPackageName());
            int id_dot = getResources().getIdentifier("password" + (i + 1), "id",
                    getContext().getPackageName());

            findViewById(id_txt).setVisibility(View.GONE);
            findViewById(id_dot).setVisibility(View.VISIBLE);

            boolean isEnabled = i >= passcode.length();

            ImageView dot = ((ImageView) findViewById(id_dot));
            if(dot != null) {
                dot.setEnabled(isEnabled);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Only ImageView taps whose tag is a String or null count as digits, and all other clicks
        // are ignored.
        if(v instanceof ImageView) {
            if(v.getTag() == null || v.getTag() instanceof String) {
                String num = (String) v.getTag();

                // Taps beyond six digits are ignored until delete or a mismatch shortens passcode.
                if(passcode.length() < 6) {
                    passcode += num;
                    setErrorDescription("");

                    // The sixth digit triggers hashing, and pinHash stays "" if the algorithm or
                    // key spec throws.
                    if(passcode.length() == 6) {
                        String pinHash = "";

                        try {
                            // A PIN is kept as "salt:PBKDF2 hash" (PBKDF2WithHmacSHA1 is on every API
                            // level); one kept before that, a bare SHA-256, is still read in its own form.
                            String kept = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                                    .getString("KEY_PASSCODE_PREF_KEY", "");
                            boolean signing = stage == AuthenticatorState.VERITY_SIGN_PASSCODE;
                            // Registration always takes the salted branch, so a value stored by
                            // this view always contains ':'.
                            if(signing && !kept.contains(":")) {
                                MessageDigest md = MessageDigest.getInstance("SHA-256");
                                md.update(this.passcode.getBytes());
                                pinHash = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                            } else {
                                byte[] salt = new byte[16];
                                if(signing) {
                                    // The salt is the Base64 text before the first ':' of the
                                    // stored value, so rehashing with it gives the stored string
                                    // exactly when the PIN matches.
                                    salt = Base64.decode(kept.substring(0, kept.indexOf(':')), Base64.NO_WRAP);
                                } else {
                                    new SecureRandom().nextBytes(salt);
                                }
                                // Runs 10000 iterations with a 256-bit output, and both parts of
                                // the result are Base64 with NO_WRAP, joined as salt:hash.
                                byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                                        .generateSecret(new PBEKeySpec(this.passcode.toCharArray(), salt, 10000, 256)).getEncoded();
                                pinHash = Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
                            }
                        } catch(NoSuchAlgorithmException | InvalidKeySpecException ignored) {}

                        if (stage == AuthenticatorState.VERITY_REG_PASSCODE) {
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                                    activity.getApplicationContext()).edit();
                            // An empty hash is not written, and onUserVerified is called either
                            // way.
                            if(!TextUtils.isEmpty(pinHash)) {
                                editor.putString("KEY_PASSCODE_PREF_KEY", pinHash);
                                // commit writes synchronously, so the new hash is stored before
                                // onUserVerified runs.
                                editor.commit();
                            }
                            activity.onUserVerified(signature);
                        } else if(stage == AuthenticatorState.VERITY_SIGN_PASSCODE) {

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                                    activity.getApplicationContext());
                            String storedPin = prefs.getString("KEY_PASSCODE_PREF_KEY", null);


                            // pinHash is never null here, so a missing stored PIN (null) never
                            // matches.
                            if(TextUtils.equals(pinHash, storedPin)) {
                                activity.onUserVerified(signature);
                            } else {
                                SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getContext());
                                int currFailCount = getFailCount();

                                ++currFailCount;

                                SharedPreferences.Editor editor = prefs2.edit();
                                editor.putInt("PREF_FIDO_PASSCODE_FAIL_ERROR_COUNT", currFailCount);
                                editor.commit();

                                // The counter is read back after the commit, so the fifth recorded
                                // failure (count 5) shows the lockout dialog, and counts 1 to 4
                                // show an inline message.
                                if(getFailCount() > 4) {
                                    NotificationDialog alert = new NotificationDialog(Objects.requireNonNull(activity));

                                    String titleMessage = AppConfig.isKorean ? "비밀번호 입력 횟수를 초과하였습니다." : "Password input trial is exceeded";
                                    TextView titleView = alert.titleView;
                                    if(titleView != null) {
                                        titleView.setVisibility(View.VISIBLE);
                                        // The title is shown and the empty placeholder hidden only
                                        // when the dialog exposes a title view.
                                        alert.findViewById(IdResources.emptyView).setVisibility(View.GONE);
                                        alert.titleView.setText(titleMessage);
                                    }

                                    String contentMessage = AppConfig.isKorean ? "안전한 정보보호를 위해 생체인증이 초기화되었습니다. 휴대폰 본인 인증 후 다시 등록해주세요."
                                            : "In order to protect your information, FIDO authentication is reset. Please sign up again";
                                    TextView contentView = alert.contentView;
                                    if(contentView != null) {
                                        contentView.setText(contentMessage);
                                    }

                                    // Back presses and outside taps don't dismiss the dialog. Its
                                    // button uses action 2, which calls finishWithError with the
                                    // PIN failure-count error.
                                    alert.setCancelable(false);
                                    alert.setCanceledOnTouchOutside(false);
                                    alert.setSubmitButton(AppConfig.isKorean?"확인":"OK", new PasscodeClickListener(this, 2));

                                    alert.show();
                                } else {
                                    // Clears the input and reshuffles before showing the count, so
                                    // the third failure shows (3/5).
                                    passcode = "";
                                    setRandomKeyPad(keyPadView);
                                    int failCount = getFailCount();
                                    setErrorDescription(AppConfig.isKorean ? "비밀번호가 일치하지 않습니다. (" + failCount + "/5)\n5회 실패 시 비밀번호가 초기화 됩니다."
                                            : "FIDO Password does not match. (" + failCount + "/5)\nPassword will be reset after 5 incorrect attempts\n");
                                }
                            }
                        }
                    }

                    // updatePasswordDots hides every text slot, then this loop shows only the
                    // newest digit as text and keeps earlier slots as dots. For example, after "4"
                    // then "1", slot 2 shows "1" and slot 1 a dot, and after a mismatch passcode
                    // is empty so the loop does nothing.
                    updatePasswordDots();

                    int id_txt;
                    int id_dot;
                    for(int i = 0; i < passcode.length(); i++) {
                        id_txt = getResources().getIdentifier("passwordTxt" + (i + 1), "id",
                                getContext().getPackageName());
                        id_dot = getResources().getIdentifier("password" + (i + 1), "id",
                                getContext().getPackageName());

                        if(i == passcode.length() - 1) {
                            findViewById(id_txt).setVisibility(View.VISIBLE);
                            findViewById(id_dot).setVisibility(View.GONE);

                            ((TextView) findViewById(id_txt))
                                    .setText(passcode.substring(passcode.length() - 1));
                        } else {
                            findViewById(id_txt).setVisibility(View.GONE);
                            findViewById(id_dot).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    public void setErrorDescription(String errorDescription) {
        errorText.setText(errorDescription);
    }

    public void setSignature(Signature signature) {
        this.signature = signature;
    }

    public void setStageType(AuthenticatorState dialogStage) {
        stage = dialogStage;
    }
}
