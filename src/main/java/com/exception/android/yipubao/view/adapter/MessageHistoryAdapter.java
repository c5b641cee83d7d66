/*
 * Lists chat conversations, drawing the first row as a system-message row when its user name is
 * "admin" and all other rows as chat rows, both using one layout. Each row shows a name and icon,
 * an unread badge, and the time and a short text digest of the last message, with emoji codes
 * turned into images by SmileUtils. Chat rows look up the peer in UserDao for name and avatar,
 * while the system row uses a fixed ring icon and title. A tap opens a chat through
 * Current.onChat, passing the conversation user name and a user record.
 */
package com.exception.android.yipubao.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.exception.android.chat.utils.SmileUtils;
import com.exception.android.dmcore.domain.User;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.db.dao.UserDao;
import com.exception.android.yipubao.domain.UserDetail;
import com.exception.android.yipubao.helper.ImageHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class MessageHistoryAdapter extends RecyclerViewAdapter<EMConversation> {
	/**
	 * View type ids returned by getItemViewType and switched on by buildViewHolder and
	 * getItemViewLayout.
	 */
	public static final int ITEM_VIEW_TYPE_SYS = 0;
	public static final int ITEM_VIEW_TYPE_CMM = 1;
	private Context context;

	public MessageHistoryAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
		RecyclerViewHolder holder = null;
		// Picks the holder class for the type chosen in getItemViewType.
		switch (viewType) {
			case ITEM_VIEW_TYPE_CMM:
				holder = new ChatMessageViewHolder(view);
				break;
			case ITEM_VIEW_TYPE_SYS:
				holder = new SystemMessageViewHolder(view);
				break;
		}
		return holder;
	}

	class SystemMessageViewHolder extends RecyclerViewHolder<EMConversation> {

		@ViewInject(R.id.iconImageView)
		private RoundedImageView iconImageView;

		@ViewInject(R.id.nameTextView)
		private TextView nameTextView;

		@ViewInject(R.id.unreadCountTextView)
		private TextView unreadCountTextView;

		@ViewInject(R.id.timeTextView)
		private TextView timeTextView;

		@ViewInject(R.id.messageTextView)
		private TextView messageTextView;

		public SystemMessageViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void display() {
			// 头像
			iconImageView.setImageDrawable(ResourcesHelper.getDrawable(R.drawable.ic_ring));
			// 名字
			nameTextView.setText("系统消息");
			// 消息数
			if (data.getUnreadMsgCount() > 0) {
				// 显示与此用户的消息未读数
				unreadCountTextView.setText(String.valueOf(data.getUnreadMsgCount()));
				unreadCountTextView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the badge's space, so the row layout does not shift when the
				// count drops to zero.
				unreadCountTextView.setVisibility(View.INVISIBLE);
			}

			// Time and digest are set only when the conversation holds at least one message, since
			// only then is a last message read.
			if (data.getMsgCount() != 0) {
				// 把最后一条消息的内容作为item的message内容
				EMMessage lastMessage = data.getLastMessage();
				// The message time is passed to Date as milliseconds, and DateUtils formats it for
				// display.
				timeTextView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));

				// The digest is built as plain text first, and SmileUtils turns emoji codes into
				// spans, hence the SPANNABLE buffer type.
				messageTextView.setText(SmileUtils.getSmiledText(context,
						getMessageDigest(lastMessage, context)), TextView.BufferType.SPANNABLE);
			}
		}

		@Override
		public void onClick(View v) {
			// Builds a UserDetail for the system conversation, using its user name as both id and
			// name and the ring icon resource URI as avatar, instead of reading it from UserDao.
			UserDetail sysUser = new UserDetail();
			sysUser.setId(data.getUserName());
			sysUser.setName(data.getUserName());
			sysUser.setAvatarUrl(ImageHelper.getResourceUri(R.drawable.ic_ring).toString());
			Current.onChat(context, data.getUserName(), sysUser);
		}
	}

	class ChatMessageViewHolder extends RecyclerViewHolder<EMConversation> {

		@ViewInject(R.id.iconImageView)
		private ImageView iconImageView;

		@ViewInject(R.id.nameTextView)
		private TextView nameTextView;

		@ViewInject(R.id.unreadCountTextView)
		private TextView unreadCountTextView;

		@ViewInject(R.id.timeTextView)
		private TextView timeTextView;

		@ViewInject(R.id.messageTextView)
		private TextView messageTextView;

		public ChatMessageViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void display() {
			// Looks up the peer by the conversation user name; a null result shows the launcher
			// icon and a "Loading..." label instead.
			User user = UserDao.findById(data.getUserName());
			if (user != null) {
				// The avatar is resized to 120 by 120 pixels before it is shown.
				Picasso.with(context).load(ImageHelper.getAvatarUrl(user.getAvatar())).resize(120, 120)
						.into(iconImageView);
				nameTextView.setText(user.getName());
			} else {
				// 头像
				iconImageView.setImageDrawable(ResourcesHelper.getDrawable(R.drawable.ic_launcher));
				// 名字
				nameTextView.setText("Loading...");
			}

			// 消息数
			if (data.getUnreadMsgCount() > 0) {
				// 显示与此用户的消息未读数
				unreadCountTextView.setText(String.valueOf(data.getUnreadMsgCount()));
				unreadCountTextView.setVisibility(View.VISIBLE);
			} else {
				unreadCountTextView.setVisibility(View.INVISIBLE);
			}

			if (data.getMsgCount() != 0) {
				// 把最后一条消息的内容作为item的message内容
				EMMessage lastMessage = data.getLastMessage();
				timeTextView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));

				messageTextView.setText(SmileUtils.getSmiledText(context,
						getMessageDigest(lastMessage, context)), TextView.BufferType.SPANNABLE);
			}
		}

		@Override
		public void onClick(View v) {
			// Looks the user up again at tap time rather than reusing the record read in display.
			Current.onChat(context, data.getUserName(),
					UserDao.findById(data
					.getUserName()));
		}
	}

	@Override
	protected int getItemViewLayout(int viewType) {
		// 0 stays the result for any view type other than the two listed.
		int layoutId = 0;
		switch (viewType) {
			case ITEM_VIEW_TYPE_SYS:
			case ITEM_VIEW_TYPE_CMM:
				layoutId = R.layout.item_message_history;
				break;
		}
		return layoutId;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the row at position 0 can be a system row, and only when its conversation user name
		// is exactly "admin"; a list starting with "admin" gives types 0, 1, 1 and so on.
		return position == 0 && get(0) != null && get(0).getUserName().equals("admin") ? ITEM_VIEW_TYPE_SYS
				: ITEM_VIEW_TYPE_CMM;
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		// Stays empty for the returned value only when a case does not set it; unlisted message
		// types return "" directly.
		String digest = "";
		switch (message.getType()) {
			case LOCATION: // 位置消息
				// A received location returns the location_recv text formatted with the sender id
				// right away, while a sent location gets only the location_prefix text.
				if (message.direct == EMMessage.Direct.RECEIVE) {
					digest = getString(context, R.string.location_recv);
					digest = String.format(digest, message.getFrom());
					return digest;
				} else {
					digest = getString(context, R.string.location_prefix);
				}
				break;
			case IMAGE: // 图片消息
				ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
				// An image digest is the picture label followed by the image file name.
				digest = getString(context, R.string.picture) + imageBody.getFileName();
				break;
			case TXT: // 文本消息
				// Text messages whose is_voice_call attribute is true (default false) get the
				// voice_call label before their text.
				if (!message.getBooleanAttribute("is_voice_call", false)) {
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = txtBody.getMessage();
				} else {
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = getString(context, R.string.voice_call) + txtBody.getMessage();
				}
				break;
			// Voice, video and file messages show only their label, without any content.
			case VOICE: // 语音消息
				digest = getString(context, R.string.voice);
				break;
			case VIDEO: // 视频消息
				digest = getString(context, R.string.video);
				break;
			case FILE: // 普通文件消息
				digest = getString(context, R.string.file);
				break;
			default:
				return "";
		}

		return digest;
	}

	/**
	 * Resolves a string resource through the given context's resources.
	 */
	String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}
}
