/*
 * ImageView that shows a user's avatar from its URI string, or a default drawable when the user
 * has none.
 */
package callara.client.android.uilibrary.publicview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import callara.client.android.library.bean.UserBean;
import callara.client.android.petstar.R;

public class UserAvatarView extends ImageView {
    public UserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * user must not be null; a null or empty avatar falls back to icon_default_avatar.
     */
    public void showUser(UserBean user) {
        if (TextUtils.isEmpty(user.avatar)) {
            setImageResource(R.drawable.icon_default_avatar);
        } else {
            setImageURI(Uri.parse(user.avatar));
        }
    }
}
