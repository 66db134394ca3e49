/*
 * Binds one conversation, a ChatModel, into a row of an Epoxy-based message list; subclasses
 * decide through isUnAttention whether the profile details line is shown, and they handle clicks
 * and long presses. bind fills the avatar and name, an optional gender icon with age and city,
 * then either the draft or the last-message preview with its time and send-state icon, the unread
 * badge and the pinned background. setLastMsg turns a MessageModel into preview text by its type
 * code. Each bind sets the views again on every branch, so a recycled ChatHolder does not keep the
 * time, preview or badge of an earlier conversation.
 */
package callara.client.android.petstar.ui.message.adapteritem;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import callara.client.android.library.BaseApplication;
import callara.client.android.library.bean.InsideShareBean;
import callara.client.android.library.bean.NewsInfoBean;
import callara.client.android.library.bean.PictureTextInfoBean;
import callara.client.android.library.db.dao.ChatModel;
import callara.client.android.library.db.dao.MessageModel;
import callara.client.android.library.entity.MapFaceMessage;
import callara.client.android.library.entity.NewsMessage;
import callara.client.android.library.entity.PictureTextMessage;
import callara.client.android.library.utils.PetStringUtil;
import callara.client.android.library.utils.PetTimeUtils;
import callara.client.android.petstar.R;
import callara.client.android.uilibrary.epoxy.YCEpoxyHolder;
import callara.client.android.uilibrary.epoxy.YCEpoxyModelWithHolder;
import callara.client.android.uilibrary.publicview.UserAvatarView;
import callara.client.android.uilibrary.simplifyspan.SimplifySpanBuild;
import callara.client.android.uilibrary.simplifyspan.unit.SpecialTextUnit;
import callara.client.android.uilibrary.utils.BadgeUtils;
import callara.client.android.uilibrary.utils.OnClickListener;
import callara.client.android.uilibrary.utils.ViewUtils;
import callara.client.android.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageChatModel extends YCEpoxyModelWithHolder<MessageChatModel.ChatHolder> {
    /**
     * The conversation this row shows; it is also the argument passed to the click and long-click
     * handlers.
     */
    private ChatModel chatModel;

    public MessageChatModel(ChatModel chatModel) {
        this.chatModel = chatModel;
    }

    @Override
    protected ChatHolder createNewHolder() {
        return new ChatHolder();
    }

    @Override
    public void bind(final ChatHolder holder) {
        super.bind(holder);
        holder.icon.showUser(chatModel.getChaterBean());
        holder.name.setText(chatModel.getChaterName());
        // Only for rows where isUnAttention returns true: the name gets a gender icon chosen by
        // isBoy, and age and city are shown when they are present.
        if (isUnAttention()) {//不是关注
            ViewUtils.setRightDrawable(holder.name, chatModel.getChaterBean().isBoy() ? R.drawable.icon_space_boy : R.drawable.icon_space_girl);
            // The container is hidden unless age or city sets it visible.
            holder.otherInfoLayout.setVisibility(View.GONE);
            // A birthday of 0 or less counts as unknown; otherwise PetTimeUtils computes the age
            // text from it.
            if (chatModel.getChaterBean().birthday > 0) {
                holder.otherInfoLayout.setVisibility(View.VISIBLE);
                holder.age.setVisibility(View.VISIBLE);
                holder.age.setText(PetTimeUtils.getPetAge(chatModel.getChaterBean().birthday));
            } else {
                holder.age.setVisibility(View.GONE);
            }

            // The outer layout stays visible if either age or city is present; e.g. with a city
            // but no birthday, only the location text shows.
            if (!TextUtils.isEmpty(chatModel.getChaterBean().cityName)) {
                holder.otherInfoLayout.setVisibility(View.VISIBLE);
                holder.location.setVisibility(View.VISIBLE);
                holder.location.setText(chatModel.getChaterBean().cityName);
            } else {
                holder.location.setVisibility(View.GONE);
            }
        } else {
            holder.otherInfoLayout.setVisibility(View.GONE);
        }
        // A draft takes precedence over the last message. It shows a coloured prefix, then the
        // draft content, in the plain colour and without the sending or failed icon.
        if (chatModel.draft != null) {
            //草稿箱的情况
            if (chatModel.draft.time > 0) {
                // The draft time is shown only when it is positive; a time of 0 hides the time
                // view.
                holder.time.setText(PetTimeUtils.timeFormat(chatModel.draft.time));
                holder.time.setVisibility(View.VISIBLE);
            } else {
                holder.time.setVisibility(View.GONE);
            }
            SimplifySpanBuild spanBuild = new SimplifySpanBuild();
            // The prefix string gets the draft colour as its own span, and the draft content is
            // appended unstyled.
            spanBuild.append(new SpecialTextUnit(PetStringUtil.getString(R.string.pet_text_460)).setTextColor(ContextCompat.getColor(BaseApplication.app, R.color.draft_color)));
            spanBuild.append(chatModel.draft.content);
            // The colour and left drawable are reset because the non-draft path can change both:
            // setLastMsg colours one message type differently, and a sending or failed icon may
            // have been set.
            holder.lastmsg.setTextColor(ContextCompat.getColor(BaseApplication.app, R.color.c999999));
            ViewUtils.setLeftDrawable(holder.lastmsg, null);
            holder.lastmsg.setText(spanBuild.build());
        } else {
            if (chatModel.getTime() > 0) {
                holder.time.setText(PetTimeUtils.timeFormat(chatModel.getTime()));
                holder.time.setVisibility(View.VISIBLE);
            } else {
                holder.time.setVisibility(View.GONE);
            }

            MessageModel messageModel = chatModel.getMessageModel();
            if (messageModel != null) {
                // isShowName is passed as false, so the preview is not wrapped with a sender
                // label.
                setLastMsg(holder.lastmsg, messageModel, chatModel, false);
            } else {
                // A chat with no message model gets empty text, so a reused row does not show
                // another chat's preview.
                holder.lastmsg.setText("");
            }
            // Sending is checked before failed, so when both flags are set the sending icon is
            // shown.
            if (chatModel.isSending) {
                ViewUtils.setLeftDrawable(holder.lastmsg, R.drawable.icon_message_sending);
            } else if (chatModel.isSendFail) {
                ViewUtils.setLeftDrawable(holder.lastmsg, R.drawable.icon_message_unsend);
            } else {
                ViewUtils.setLeftDrawable(holder.lastmsg, null);
            }
        }

        if (chatModel.unReadCount > 0) {
            // This one chater id gets a visible dot with its count cleared. Every other id keeps
            // the dot view INVISIBLE and passes unReadCount to BadgeUtils.setCount.
            if (chatModel.getChaterId() == 10005L) {
                //此会话只显示红点，不显示数字
                holder.redPoint.setVisibility(View.VISIBLE);
                BadgeUtils.clearCount(holder.redPoint);
            } else {
                holder.redPoint.setVisibility(View.INVISIBLE);
                BadgeUtils.setCount(holder.redPoint, chatModel.unReadCount, 0, 0);
            }
        } else {
            holder.redPoint.setVisibility(View.INVISIBLE);
            BadgeUtils.clearCount(holder.redPoint);
        }
        // Pinned chats (isTop) get a flat background colour and the rest get the
        // select_item_drawable background; both branches replace the background, so a recycled row
        // takes the correct one.
        if (chatModel.isTop()) {
            holder.itemLayout.setBackgroundColor(ContextCompat.getColor(BaseApplication.app, R.color.cf7f8fc));
        } else {
            holder.itemLayout.setBackgroundDrawable(ContextCompat.getDrawable(BaseApplication.app, R.drawable.select_item_drawable));
        }
        // Listeners are attached again on each bind; they read the chatModel field, so they act on
        // this row's conversation.
        setOnItemClickListener(mOnClickListener);
        setOnLongClickListener(mOnLongClickListenr);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Forwards the click to the subclass with this row's conversation.
            onClickItem(chatModel);
        }
    };

    /**
     * Hands the long press to onLongClickItem and consumes it.
     */
    private View.OnLongClickListener mOnLongClickListenr = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            onLongClickItem(chatModel);
            return true;
        }
    };


    @Override
    protected int getDefaultLayout() {
        return R.layout.fragment_messages_list_item;
    }

    /**
     * Holds the row's views, looked up once in bindView from fragment_messages_list_item so that
     * bind can set them directly.
     */
    class ChatHolder extends YCEpoxyHolder {
        public View itemLayout;
        public View otherInfoLayout;
        public TextView name;
        public TextView age;
        public TextView location;
        public TextView lastmsg;
        public TextView time;
        public UserAvatarView icon;
        public ImageView redPoint;

        @Override
        protected void bindView(View itemView) {
            super.bindView(itemView);

            itemLayout = itemView.findViewById(R.id.item_layout);
            otherInfoLayout = itemView.findViewById(R.id.other_info_layout);
            name = itemView.findViewById(R.id.name);
            age = itemView.findViewById(R.id.age);
            location = itemView.findViewById(R.id.location);
            lastmsg = itemView.findViewById(R.id.lastmsg);
            time = itemView.findViewById(R.id.time);
            icon = itemView.findViewById(R.id.icon);
            redPoint = itemView.findViewById(R.id.red_point);
        }
    }

    /**
     * Subclass handler called from the long-click listener with this row's conversation.
     */
    public abstract void onLongClickItem(ChatModel chatModel);

    /**
     * Subclass handler called from the click listener with this row's conversation.
     */
    public abstract void onClickItem(ChatModel chatModel);

    /**
     * Each branch sets the preview text for one type code. Grey is applied first, so only type 11
     * ends in a different colour. Types 6 and 8 show the first item's title, or a fixed fallback
     * string when the list is empty, and types with no branch use one generic string.
     */
    private void setLastMsg(TextView textView, MessageModel messageModel, ChatModel chatModel, boolean isShowName) {
        textView.setTextColor(ContextCompat.getColor(BaseApplication.app, R.color.c999999));
        if (messageModel.getType() == 1) {
            textView.setText(messageModel.getMsg());
        } else if (messageModel.getType() == 2) {
            textView.setText(PetStringUtil.getString(R.string.pet_text_950));
        } else if (messageModel.getType() == 3) {
            textView.setText(PetStringUtil.getString(R.string.pet_text_599));
        } else if (messageModel.getType() == 4) {
            textView.setText(PetStringUtil.getString(R.string.pet_text_1037));
        } else if (messageModel.getType() == 5) {
            textView.setText(PetStringUtil.getString(R.string.pet_text_1077));
        } else if (messageModel.getType() == 6) {
            NewsMessage newsMessage = messageModel.getNewsMessageBean();
            // The news list is copied before its first element is read, and that element's title
            // is passed through Helper.fromHtml.
            List<NewsInfoBean> newsList = new ArrayList<NewsInfoBean>(newsMessage.newsList);
            if (!newsList.isEmpty()) {
                NewsInfoBean newsInfoBean = newsList.get(0);
                textView.setText(Helper.fromHtml(newsInfoBean.title));
            } else {
                textView.setText(PetStringUtil.getString(R.string.pet_text_1267));
            }
        } else if (messageModel.getType() == 7) {
            textView.setText(PetStringUtil.getString(R.string.pet_text_156));
        } else if (messageModel.getType() == 9) {
            MapFaceMessage mapFaceMessage = messageModel.getMapFaceMessageBean();
            // The name from the MapFaceMessage is wrapped in square brackets, e.g. smile becomes
            // [smile].
            textView.setText("[" + mapFaceMessage.name + "]");
        } else if (messageModel.getType() == 8) {
            PictureTextMessage pictureTextMessage = messageModel.getPictureTextMessageBean();
            List<PictureTextInfoBean> list = pictureTextMessage.articles;
            // A null or empty articles list falls back to a fixed string instead of a title.
            if (list != null && !list.isEmpty()) {
                PictureTextInfoBean info = list.get(0);
                textView.setText(info.title);
            } else {
                textView.setText(PetStringUtil.getString(R.string.pet_text_1108));
            }
        } else if (messageModel.getType() == 10) {
            textView.setText(PetStringUtil.getString(R.string.pet_text_1040));
        } else if (messageModel.getType() == 11) {
            textView.setTextColor(ContextCompat.getColor(BaseApplication.app, R.color.c507daf));
            textView.setText(PetStringUtil.getString(R.string.message_chat_gift_title));
        } else if (messageModel.getType() == 13) {
            InsideShareBean insideShareBean = messageModel.getInsideShareBean();
            // A fixed prefix string is joined directly to the shared item's title.
            textView.setText(PetStringUtil.getString(R.string.message_chat_inside_title) + insideShareBean.title);
        } else if (messageModel.getType() == 14) {
            textView.setText(PetStringUtil.getString(R.string.message_chat_item_dynamic_text));
        } else {
            textView.setText(PetStringUtil.getString(R.string.pet_text_331));
        }
        // With isShowName, the text already set is read back and formatted again: into a
        // one-argument template when getIsSend() is 1, otherwise into a template that takes the
        // chater's name and the text.
        if (isShowName) {
            String oldText = textView.getText().toString();
            if (messageModel.getIsSend() == 1) {
                textView.setText(String.format(PetStringUtil.getString(R.string.pet_text_242), oldText));
            } else {
                textView.setText(String.format(PetStringUtil.getString(R.string.somebody_s), chatModel.getChaterName(), oldText));
            }
        }
    }

    /**
     * Returning true selects the profile details branch in bind: gender icon, age and city.
     */
    public abstract boolean isUnAttention();
}
