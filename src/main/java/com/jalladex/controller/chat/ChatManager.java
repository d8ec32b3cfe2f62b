package com.jalladex.controller.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.chat.events.ChatBlockedEvent;
import com.jalladex.controller.chat.events.ComposingStartedEvent;
import com.jalladex.controller.chat.events.ComposingStoppedEvent;
import com.jalladex.controller.chat.events.MessageReadEvent;
import com.jalladex.controller.chat.events.MessageReceivedEvent;
import com.jalladex.controller.chat.events.MessageSentEvent;
import com.jalladex.controller.service.events.ModelEvent;
import com.jalladex.controller.service.session.SessionManager;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.model.ModelManager;
import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserChatEvent;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.utils.StringUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat service's client, over the web service: it sends the user's messages, typing notices
 * and read marks, and while the user is signed in fetches, every moment, what the others sent
 * the user (messages, typing notices, read marks) and tells the listeners, on its own threads. A
 * message from another user is also a model event (type -1, the sender's id), and one that began a
 * conversation changed the inbox (type 201). A fetch or a send that gets no answer loses the
 * connection, the next fetch that does gets it back; the service refusing the session ends the
 * fetching.
 */
public class ChatManager {
	/**
	 * The pause between fetches. Each fetch waits for its answer first, so there are at most about
	 * three requests a second, fewer when answers are slow.
	 */
	private static final long FETCH_INTERVAL_MS = 300;

	@NonNull private final SLMAPIBridge api;
	@NonNull private final SessionManager sessionManager;
	@NonNull private final ModelManager model;
	/**
	 * Copy-on-write, so listeners can be added or removed from any thread while a loop over them
	 * is running.
	 */
	@NonNull private final List<ChatListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * One id per manager, sent with every fetch.
	 */
	@NonNull private final String clientId = UUID.randomUUID().toString();
	/**
	 * Guarded by this. It starts false, so the first fetch that gets an answer reports a
	 * connection.
	 */
	private boolean connected = false;
	/**
	 * Non-null while a fetch loop runs. Guarded by this, so only one loop starts at a time.
	 */
	@Nullable private Thread fetcher;

	public ChatManager(@NonNull SLMAPIBridge api, @NonNull SessionManager sessionManager, @NonNull ModelManager model) {
		this.api = api;
		this.sessionManager = sessionManager;
		this.model = model;
		// A session change, such as signing in, can start fetching.
		sessionManager.addListener(new SessionListener() {
			@Override
			public void onSessionChanged() {
				connect();
			}
		});
		// Covers a session that is already signed in when the manager is created.
		connect();
	}

	public void addChatListener(@NonNull ChatListener listener) {
		listeners.add(listener);
	}

	public void removeChatListener(@NonNull ChatListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Sends the message (a text, or a picture's URL) and gives its id, which the service keeps as
	 * message_ref_id; null when it can't be sent (nobody signed in, or the other has no chat
	 * address). The callback gets TRUE once it is sent, FALSE when it is to be sent again
	 * (no answer), null when it was refused.
	 */
	@Nullable
	public String sendMessage(@Nullable String text, @Nullable String imageUrl, @NonNull final User to, @NonNull final Callback onResult) {
		// Nothing is sent and the callback is never called; the null return is the only answer.
		if (sessionManager.getSessionStatus() != 2 || StringUtils.isNullOrEmpty(to.jid)) {return null;}
		// Made here so the caller can match the message before the service answers.
		String messageRefId = UUID.randomUUID().toString();
		api.sendChatMessage(to.id, text, imageUrl, messageRefId, new PostRequestCallBack<UserChatMessage>() {
			@Override
			protected void requestResult(@Nullable UserChatMessage sent, int statusCode, @Nullable String errorMessage) {
				if (sent != null) {
					for (ChatListener listener : listeners) {
						listener.onMessageSent(new MessageSentEvent(to.jid, sent.time));
					}
					onResult.result(Boolean.TRUE);
				} else if (statusCode == 403) {
					for (ChatListener listener : listeners) {
						listener.onChatBlocked(new ChatBlockedEvent(errorMessage));
					}
					onResult.result(null);
				} else {
					// Any other failure counts as a lost connection until a fetch gets an answer.
					setConnected(false);
					onResult.result(Boolean.FALSE);
				}
			}
		});
		return messageRefId;
	}

	public void sendComposing(@NonNull User to) {
		// Dropped without notice when not signed in.
		if (sessionManager.getSessionStatus() == 2) {
			api.sendChatComposing(to.id);
		}
	}

	/**
	 * Marks the user's messages read: all ("") or up to the one with the id.
	 */
	public void markAsRead(@NonNull String messageId, @NonNull User chatUser) {
		if (sessionManager.getSessionStatus() == 2) {
			api.markChatRead(chatUser.id, messageId);
		}
	}

	private synchronized void connect() {
		// Starts nothing while a loop already runs or when not signed in. A later session change
		// can start a new loop once this one has ended.
		if (fetcher != null || sessionManager.getSessionStatus() != 2) {return;}
		fetcher = new Thread(this::fetchWhileSignedIn, "ChatManager");
		// A daemon thread, so it never keeps the process alive.
		fetcher.setDaemon(true);
		fetcher.start();
	}

	private void fetchWhileSignedIn() {
		// The loop ends by itself once the session status is no longer 2.
		while (sessionManager.getSessionStatus() == 2) {
			GetRequestCallBack<ResourcesListResource<UserChatEvent>> callback = new GetRequestCallBack<>();
			api.getChatEvents(clientId, callback);
			// Blocks this thread until the request answers.
			ResourcesListResource<UserChatEvent> events = callback.waitAndGetResult().getResult();
			// 401 ends fetching without marking the connection lost.
			if (callback.getStatusCode() == 401) {break;}
			// A null page counts as no answer.
			setConnected(events != null);
			for (int i = 0; events != null && i < events.resourcesList.size(); i++) {
				tellListeners(events.resourcesList.get(i));
			}
			try {
				// Also slows retries against a failing service to this pace.
				Thread.sleep(FETCH_INTERVAL_MS);
			} catch (InterruptedException e) {
				break;
			}
		}
		// Cleared under the lock so that connect() can start a fresh loop.
		synchronized (this) {
			fetcher = null;
		}
	}

	private void setConnected(boolean connected) {
		// Compared and set under the lock, while listeners are told outside it, so their code runs
		// without holding the lock.
		synchronized (this) {
			if (this.connected == connected) {return;}
			this.connected = connected;
		}
		for (ChatListener listener : listeners) {
			listener.onConnectionChanged(connected);
		}
	}

	private void tellListeners(@NonNull UserChatEvent event) {
		for (ChatListener listener : listeners) {
			// Event types other than these four reach no listener.
			if ("message".equals(event.type)) {
				listener.onMessageReceived(new MessageReceivedEvent(event.from, event.message_ref_id, event.body, event.image_url));
			} else if ("composing".equals(event.type)) {
				listener.onComposingStarted(new ComposingStartedEvent(event.from));
			} else if ("paused".equals(event.type)) {
				listener.onComposingStopped(new ComposingStoppedEvent(event.from));
			} else if ("read".equals(event.type)) {
				listener.onMessageRead(new MessageReadEvent(event.from));
			}
		}
		// Model events go out once per event, not once per listener.
		if ("message".equals(event.type)) {
			model.notifyEvent(new ModelEvent(-1, event.from_user_id));
			if (event.new_conversation) {
				model.notifyEvent(new ModelEvent(201, null));
			}
		}
	}
}
