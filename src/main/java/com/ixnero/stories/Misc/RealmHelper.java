/*
 * Stores favourite stories in Realm and reads them back. A story is identified by its type and
 * number: exists and both delete methods query by that pair, so RealmStory.setStory decides the
 * key. Each method opens the default Realm itself, and writes go through executeTransaction. The
 * two select methods return ArrayLists ordered newest-added first.
 */
package com.ixnero.stories.Misc;

import com.ixnero.stories.Adapters.FavoritesAdapter;
import com.ixnero.stories.Fragments.FavoritesFragment;
import com.ixnero.stories.Stories.BaseStory;
import com.ixnero.stories.Stories.RealmStory;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RealmHelper {
  public static boolean exists(BaseStory story) {
    Realm realm = Realm.getDefaultInstance();

    // This RealmStory only converts the story so its type and number can be read in the same form
    // as stored rows, and it is never written.
    RealmStory realmStory = new RealmStory();
    realmStory.setStory(story);

    RealmStory dbStory = realm.where(RealmStory.class)
        .equalTo("mType", realmStory.getType())
        .equalTo("mNumber", realmStory.getNumber())
        .findFirst();
    // The query result is only checked for null, so the Realm can be closed before returning.
    realm.close();

    return dbStory != null;
  }

  public static void insert(final BaseStory story) {
    Realm realm = Realm.getDefaultInstance();

    // createObject must run inside a write transaction, and filling the row with setStory in the
    // same transaction commits it in one step.
    realm.executeTransaction(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        RealmStory realmStory = realm.createObject(RealmStory.class);
        realmStory.setStory(story);
      }
    });
    realm.close();
  }

  public static void delete(BaseStory story) {
    Realm realm = Realm.getDefaultInstance();

    RealmStory realmStory = new RealmStory();
    realmStory.setStory(story);

    // Only the first row matching the type and number is removed.
    final RealmStory dbStory = realm.where(RealmStory.class)
        .equalTo("mType", realmStory.getType())
        .equalTo("mNumber", realmStory.getNumber())
        .findFirst();

    realm.executeTransaction(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        dbStory.deleteFromRealm();
      }
    });
    realm.close();
  }

  public static void delete(final RealmStory realmStory) {
    Realm realm = Realm.getDefaultInstance();

    // Same type-and-number lookup as above, for an object that is already a RealmStory.
    final RealmStory dbStory = realm.where(RealmStory.class)
        .equalTo("mType", realmStory.getType())
        .equalTo("mNumber", realmStory.getNumber())
        .findFirst();

    realm.executeTransaction(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        dbStory.deleteFromRealm();
      }
    });
    realm.close();
  }

  public static ArrayList<RealmStory> selectAll() {
    Realm realm = Realm.getDefaultInstance();

    RealmResults<RealmStory> results = realm.where(RealmStory.class).findAll();
    // sort returns a new sorted result, so it must be reassigned or the order is lost.
    results = results.sort("mAddedTime", Sort.DESCENDING);

    return new ArrayList<>(results);
  }

  public static ArrayList<RealmStory> select(FavoritesFragment.ShownStoriesTypes shownStoriesTypes) {
    Realm realm = Realm.getDefaultInstance();

    // Each enabled type's rows are appended in a fixed order and then sorted together below. If no
    // type is enabled, the list is empty.
    ArrayList<RealmStory> results = new ArrayList<>();

    if (shownStoriesTypes.isVpustotu()) {
      results.addAll(realm.where(RealmStory.class).equalTo("mType", FavoritesAdapter.STORY_TYPE_VPUSTOTU).findAll());
    }

    if (shownStoriesTypes.isBash()) {
      results.addAll(realm.where(RealmStory.class).equalTo("mType", FavoritesAdapter.STORY_TYPE_BASH).findAll());
    }

    if (shownStoriesTypes.isIdeer()) {
      results.addAll(realm.where(RealmStory.class).equalTo("mType", FavoritesAdapter.STORY_TYPE_IDEER).findAll());
    }

    if (shownStoriesTypes.isKmp()) {
      results.addAll(realm.where(RealmStory.class).equalTo("mType", FavoritesAdapter.STORY_TYPE_KMP).findAll());
    }

    if (shownStoriesTypes.isNefart()) {
      results.addAll(realm.where(RealmStory.class).equalTo("mType", FavoritesAdapter.STORY_TYPE_NEFART).findAll());
    }

    if (shownStoriesTypes.isZadolbali()) {
      results.addAll(realm.where(RealmStory.class).equalTo("mType", FavoritesAdapter.STORY_TYPE_ZADOLBALI).findAll());
    }

    // новые сверху
    Collections.sort(results, new Comparator<RealmStory>() {
      @Override
      public int compare(RealmStory o1, RealmStory o2) {
        // The arguments are reversed to sort in descending order: for added times 5 and 9,
        // compare(5, 9) gives Long.compare(9, 5) > 0, so the story added at 9 comes first.
        return Long.compare(o2.getAddedTime(), o1.getAddedTime());
      }
    });

    return results;
  }

  public static boolean isEmpty() {
    Realm realm = Realm.getDefaultInstance();

    // Empty means there is no stored story of any type.
    RealmStory dbStory = realm.where(RealmStory.class).findFirst();
    realm.close();

    return dbStory == null;
  }
}
