// Part of the stand-in for the app's backend server: a read-only view of its state for tests and runs in the same process.
package com.renrevik.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/** Every call returns copies taken at that moment; per-user calls take the phone number and give empty results for an unknown one. */
public final class StateView {
    private final Store store;

    StateView(Store store) {
        this.store = store;
    }

    /** Phone numbers of the registered users, in registration order. */
    public List<String> phones() {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (Store.User u : store.users()) {
                out.add(u.phone);
            }
            return Collections.unmodifiableList(out);
        }
    }

    public String userId(String phone) {
        synchronized (store) {
            Store.User u = store.user(phone);
            return u == null ? null : u.userId;
        }
    }

    public int points(String phone) {
        synchronized (store) {
            Store.User u = store.user(phone);
            return u == null ? 0 : u.score;
        }
    }

    /** Goods and package orders, newest first, deleted ones included (key "deleted"). */
    public List<JsonObject> orders(String phone) {
        return copy(phone, u -> u.orders);
    }

    public List<JsonObject> addresses(String phone) {
        return copy(phone, u -> u.addresses);
    }

    /** Collected goods ({id, goodCode, createTime}). */
    public List<JsonObject> collections(String phone) {
        return copy(phone, u -> u.favourites);
    }

    /** Followed merchants ({id, merchantCode, createTime}). */
    public List<JsonObject> follows(String phone) {
        return copy(phone, u -> u.follows);
    }

    public List<JsonObject> goodsFootprints(String phone) {
        return copy(phone, u -> u.goodsTracks);
    }

    public List<JsonObject> merchantFootprints(String phone) {
        return copy(phone, u -> u.merchantTracks);
    }

    /** The user's needs, clues, demands and survey answers (key "kind" tells which). */
    public List<JsonObject> requirements(String phone) {
        return copy(phone, u -> u.requirements);
    }

    /** The need labels last saved by the user. */
    public Set<String> labels(String phone) {
        synchronized (store) {
            Store.User u = store.user(phone);
            return u == null ? Set.of() : Set.copyOf(u.labels);
        }
    }

    public List<JsonObject> notices(String phone) {
        return copy(phone, u -> u.notices);
    }

    public List<JsonObject> pointFlows(String phone) {
        return copy(phone, u -> u.scoreFlows);
    }

    public List<JsonObject> followedPolicies(String phone) {
        return copy(phone, u -> u.followPolicies);
    }

    /** The user's policy subscription ({id, policyClassifyCodes, updateTime}), or null when none. */
    public JsonObject policySubscription(String phone) {
        synchronized (store) {
            Store.User u = store.user(phone);
            return u == null || u.policySub == null ? null : u.policySub.deepCopy();
        }
    }

    /** Ids of the videos the user liked. */
    public Set<String> likes(String phone) {
        synchronized (store) {
            Store.User u = store.user(phone);
            return u == null ? Set.of() : Set.copyOf(u.likedEssays);
        }
    }

    /** All needs, clues, demands and survey answers (with the device's id) received, from visitors too. */
    public List<JsonObject> allRequirements() {
        synchronized (store) {
            return copies(store.requirements);
        }
    }

    /** Event logs received (event/saveEventLog items, and the start-up, push, auth and ad-fee calls). */
    public List<JsonObject> events() {
        synchronized (store) {
            return copies(store.events);
        }
    }

    /** URLs of the uploaded files. */
    public List<String> uploads() {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (String k : store.files.keySet()) {
                out.add(store.base + k);
            }
            return Collections.unmodifiableList(out);
        }
    }

    private List<JsonObject> copy(String phone, Function<Store.User, List<JsonObject>> f) {
        synchronized (store) {
            Store.User u = store.user(phone);
            return u == null ? List.of() : copies(f.apply(u));
        }
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return Collections.unmodifiableList(out);
    }
}
