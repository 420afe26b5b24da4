// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): the registry of message types
// (adapter delegate classes) that every chat list is built with. The first registered type that takes
// a message draws it; the default type draws what none takes.
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseTextAdapterDelegate;

import java.util.ArrayList;
import java.util.List;

public class EaseMessageTypeSetManager {

    private static final EaseMessageTypeSetManager INSTANCE = new EaseMessageTypeSetManager();

    private final List<Class<? extends EaseMessageAdapterDelegate>> types = new ArrayList<>();
    private Class<? extends EaseMessageAdapterDelegate> defaultType = EaseTextAdapterDelegate.class;

    public static EaseMessageTypeSetManager getInstance() {
        return INSTANCE;
    }

    public synchronized EaseMessageTypeSetManager addMessageType(Class<? extends EaseMessageAdapterDelegate> type) {
        if (!types.contains(type)) {
            types.add(type);
        }
        return this;
    }

    public synchronized EaseMessageTypeSetManager setDefaultMessageType(Class<? extends EaseMessageAdapterDelegate> type) {
        defaultType = type;
        return this;
    }

    /** Gives the adapter a fresh delegate of each registered type, and of the default type. */
    public synchronized void registerMessageType(EaseMessageAdapter adapter) {
        for (Class<? extends EaseMessageAdapterDelegate> type : types) {
            adapter.addDelegate(create(type));
        }
        adapter.setFallbackDelegate(create(defaultType));
    }

    @SuppressWarnings("unchecked")
    private static EaseMessageAdapterDelegate<EMMessage, ?> create(Class<? extends EaseMessageAdapterDelegate> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create message type " + type.getName(), e);
        }
    }
}
