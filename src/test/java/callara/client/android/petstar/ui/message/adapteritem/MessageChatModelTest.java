/*
 * Binds MessageChatModel rows through a real Epoxy adapter and a RecyclerView laid out at 480×480,
 * so each row's views are filled in, then checks texts, icons, badges and click reporting. bind
 * wraps each ChatModel in an anonymous subclass that records clicks in pressed and returns true
 * from isUnAttention. chat builds a minimal chat named "Ann" with the message "Hi". Holders are
 * collected in row order, so h.get(i) belongs to the i-th chat passed to bind.
 */
package callara.client.android.petstar.ui.message.adapteritem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.*;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.*;
import android.widget.TextView;

import com.airbnb.epoxy.SimpleEpoxyAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import callara.client.android.library.BaseApplication;
import callara.client.android.library.bean.UserBean;
import callara.client.android.library.db.dao.*;
import callara.client.android.petstar.R;

@RunWith(RobolectricTestRunner.class)
public class MessageChatModelTest {
    private final List<Object> pressed = new ArrayList<>();
    private final List<MessageChatModel.ChatHolder> h = new ArrayList<>();

    private void bind(ChatModel... chats) {
        List<MessageChatModel> rows = new ArrayList<>();
        for (ChatModel chat : chats) {
            rows.add(new MessageChatModel(chat) {
                public void onClickItem(ChatModel chat) {
                    pressed.add(chat);
                }

                public void onLongClickItem(ChatModel chat) {
                    pressed.add("long");
                }

                public boolean isUnAttention() {
                    return true;
                }
            });
        }
        SimpleEpoxyAdapter adapter = new SimpleEpoxyAdapter();
        adapter.addModels(rows);
        RecyclerView list = new RecyclerView(BaseApplication.app);
        list.setLayoutManager(new LinearLayoutManager(BaseApplication.app));
        list.setAdapter(adapter);
        // Measuring and laying out make the RecyclerView create and bind its row views. EXACTLY |
        // 480 equals makeMeasureSpec(480, EXACTLY) because the mode sits in the top bits.
        list.measure(View.MeasureSpec.EXACTLY | 480, View.MeasureSpec.EXACTLY | 480);
        list.layout(0, 0, 480, 480);
        rows.forEach(row -> h.add(row.getHolder()));
    }

    private static ChatModel chat(long id, int type, int unread) {
        ChatModel chat = new ChatModel();
        chat.chaterId = id;
        chat.unReadCount = unread;
        chat.chaterBean = new UserBean();
        chat.chaterBean.name = "Ann";
        chat.messageModel = new MessageModel();
        chat.messageModel.type = type;
        chat.messageModel.msg = "Hi";
        return chat;
    }

    private int icon(int row) {
        // Resource id of the left compound drawable (index 0) on the last-message view, read
        // through Robolectric's shadow.
        return shadowOf(h.get(row).lastmsg.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void rowShowsChatAndReportsPresses() {
        ChatModel chat = chat(7, 1, 0);
        // 3 × 366 days is more than any three years and less than four, so the shown age is 3
        // whatever the leap years: "Ann3LyonHi".
        chat.chaterBean.birthday = System.currentTimeMillis() - 3L * 366 * 24 * 3600 * 1000;
        chat.chaterBean.cityName = "Lyon";
        chat.isSending = true;
        bind(chat);
        MessageChatModel.ChatHolder row = h.get(0);
        assertEquals("Ann3LyonHi", "" + row.name.getText() + row.age.getText() + row.location.getText() + row.lastmsg.getText());
        assertEquals(R.drawable.icon_message_sending, icon(0));
        row.itemLayout.performClick();
        // A long click must report itself as handled.
        assertTrue(row.itemLayout.performLongClick());
        // A click passes the chat itself; a long click records "long".
        assertEquals(Arrays.asList(chat, "long"), pressed);
    }

    @Test
    public void draftUnknownTypeAndUnreadBranches() {
        ChatModel drafted = chat(8, 1, 0);
        drafted.draft = new ChatModel.Draft();
        drafted.draft.content = "bye";
        ChatModel unknown = chat(9, 99, 2);
        unknown.isSendFail = true;
        bind(drafted, unknown, chat(10005, 1, 4));
        Spanned draft = (Spanned) h.get(0).lastmsg.getText();
        assertEquals(BaseApplication.app.getString(R.string.pet_text_460) + "bye", draft.toString());
        // The span on the first character carries the red 0xFFE53935.
        assertEquals(0xFFE53935, draft.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        // Message type 99 falls back to the generic "[New message]" text.
        assertEquals("[New message]", h.get(1).lastmsg.getText().toString());
        assertEquals(R.drawable.icon_message_unsend, icon(1));
        // BadgeUtils shows the count in a view it adds beside the red point.
        assertEquals(View.INVISIBLE, h.get(1).redPoint.getVisibility());
        assertEquals("2", ((TextView) ((ViewGroup) h.get(1).redPoint.getParent()).getChildAt(1)).getText().toString());
        // Chat id 10005, with 4 unread, keeps the plain red point visible and gets no count view,
        // so this id takes a different branch from ordinary chats.
        assertEquals(View.VISIBLE, h.get(2).redPoint.getVisibility());
        assertEquals(1, ((ViewGroup) h.get(2).redPoint.getParent()).getChildCount());
    }
}
