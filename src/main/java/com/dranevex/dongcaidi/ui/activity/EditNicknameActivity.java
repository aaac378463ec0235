/*
 * Lets the logged-in user edit a nickname and send it to the server. onCreate fills the field from
 * the cached login user, and a text watcher trims long input as it is typed. The menu's submit
 * item sends the text through the service; on success the cached user gets the new nickname, the
 * result is set to RESULT_OK and the screen closes. The trim allows ten characters when any
 * character falls in the range isChineseChar tests, and twenty otherwise.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.User;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.network.HttpCallback;
import retrofit2.Call;

public class EditNicknameActivity extends BaseActivity {
    @BindView(R.id.edit_nickname)
    public EditText mEditNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nickname);
        User user = App.getInstance().getLoginUser();
        if (user != null) {
            mEditNickname.setText(user.nickname);
            // setSelection needs a length, so it is skipped for a null nickname; otherwise the
            // cursor lands after the last character.
            if (user.nickname != null) {
                mEditNickname.setSelection(user.nickname.length());
            }

        }
        // Added after setText so that filling in the stored nickname does not run the trimming.
        mEditNickname.addTextChangedListener(new NicknameWatcher());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_nickname, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit_nickname_submit:
                String nickname = mEditNickname.getText().toString();
                submitNickname(nickname);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The progress dialog shown here is closed in onFinish.
     */
    private void submitNickname(final String nickname) {
        Call call = getService().editNickname(nickname);
        showProgressDialog(getString(R.string.edit_nickname));
        executeRequest(call, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object nicknameResponse) {
                showToast(getString(R.string.edit_nickname_success));
                User user = App.getInstance().getLoginUser();
                if (user != null) {
                    // Only the in-memory user is changed here; setUser hands the updated object
                    // back to App.
                    user.nickname = nickname;
                    App.getInstance().setUser(user);
                }
                // RESULT_OK lets the calling screen know the nickname was changed before this one
                // closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
            }

            @Override
            public void onException(Throwable throwable) {
                showToast(getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Returns "" for null or empty input. For example, 25 Latin letters become the first 20, 12
     * characters with one in the Chinese range become the first 10, and 15 Latin letters stay
     * unchanged.
     */
    private String limitNickname(String nickname) {
        String newStr = "";
        if (TextUtils.isEmpty(nickname)) {
            return newStr;
        } else if (containsChinese(nickname)) {
            if (nickname.length() > 10) {
                newStr = nickname.substring(0, 10);

            } else {
                newStr = nickname;
            }
        } else {
            if (nickname.length() > 20) {
                newStr = nickname.substring(0, 20);
            } else {
                newStr = nickname;
            }
        }
        return newStr;
    }

    /**
     * Scans every char and stops at the first one isChineseChar accepts; null counts as no match.
     */
    private boolean containsChinese(String nickname) {
        if (nickname != null) {
            char[] chars = nickname.toCharArray();
            for (char aChar : chars) {
                if (this.isChineseChar(aChar)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Compares the char's code with the inclusive range 19968 to 40869.
     */
    private boolean isChineseChar(char c) {
        return c >= 19968 && c <= 40869;
    }

    class NicknameWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only text longer than ten characters goes through limitNickname. Shorter text is
            // never touched, and 15 Latin letters are rewritten unchanged with the cursor moved to
            // the end.
            if (s.toString().length() > 10) {
                // Detaching first keeps setText from calling this method again while it replaces
                // the text; the listener is attached again right after.
                mEditNickname.removeTextChangedListener(this);
                String newStr = limitNickname(s.toString());
                mEditNickname.setText(newStr);
                mEditNickname.addTextChangedListener(this);
                mEditNickname.setSelection(newStr.length());
            }
        }

    }
}
