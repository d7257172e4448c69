/*
 * Loads the chapter list of a category through the repository held by AppManager, flattens it so
 * that each Chapter is followed by its Knowledge items, and caches that list for the category last
 * asked for. getNextKnowledge reuses the flattened list to find the item after the current
 * knowledge id, then requests that item's learning info. loadedCatagoryId ties the cached chapters
 * and flattened list to one category. setCurrentId moves the previous current id into visitedIds.
 */
package app.kbd.videoplay;

import app.AppManager;
import app.core.ui.ApiRepository;
import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.data.model.Knowledge;
import com.galbevio.kbdao.data.net.http.sapi.SAPIDataException;
import com.galbevio.kbdao.work.knowledeg.bean.WhatLearnBean;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 知识数据导航器。负责加载和缓存章节与知识点数据，并提供获取下一个知识点的API。
 */
public class KnowledgeNavigator {
    /**
     * Null until a load for the current category finishes, and reset to null whenever a different
     * category is requested.
     */
    public List<Chapter> chapters;
    /**
     * Raw list that mixes Chapter and Knowledge entries in chapter order, so readers tell them
     * apart with instanceof.
     */
    public List flattenedItems;
    public Set<Integer> visitedIds = new HashSet<>();
    /**
     * -1 means no category has been requested yet, so the first call always resets the caches and
     * goes to the network.
     */
    public int loadedCatagoryId = -1;
    public int currentId = -1;

    public List<Chapter> getChapters() {
        return chapters;
    }

    /**
     * 加载数据
     */
    public Single<List> loadFlattenedItems(final int categoryId) {
        // 如果切换了分类，重置缓存
        if (loadedCatagoryId != categoryId) {
            // Asking for another category drops both caches, so items from the old category are
            // never returned for the new one.
            flattenedItems = null;
            chapters = null;
            loadedCatagoryId = categoryId;
        }
        if (flattenedItems != null) {
            return Single.just(flattenedItems);
        } else {
            // Example: chapter A holding k1 and k2 plus chapter B holding k3 flatten to [A, k1,
            // k2, B, k3].
            return getApi()
                    .getChapterList(categoryId)
                    .map(new Function<List<Chapter>, List>() {
                        @Override
                        public List apply(List<Chapter> chapters) throws Exception {
                            // If another category was requested while this call was in flight,
                            // this caller still gets its result, but the result is not stored, so
                            // the cache keeps matching loadedCatagoryId.
                            if (loadedCatagoryId == categoryId) {
                                KnowledgeNavigator.this.chapters = chapters;
                            }
                            // 每个章节下有多个知识点，把章节和其下的知识点依次展平成一个列表
                            List items = new ArrayList();
                            for (int i = 0; i < chapters.size(); i++) {
                                items.add(chapters.get(i));
                                for (int j = 0; j < chapters.get(i).getKnowledgeList().size(); j++) {
                                    items.add(chapters.get(i).getKnowledgeList().get(j));
                                }
                            }
                            if (loadedCatagoryId == categoryId) {
                                flattenedItems = items;
                            }
                            return items;
                        }
                    });
        }

    }

    public final ApiRepository getApi() {
        return AppManager.getInstance().getDictionaryRepository();
    }


    /**
     * 指定用户当前正在看的知识点Id，返回下一个知识点的学习信息。
     * 找不到当前知识点或已经没有下一个知识点时，以 SAPIDataException 结束。
     *
     * @param categoryId 分类Id
     * @param currentId  当前知识点Id
     */
    public Single<WhatLearnBean> getNextKnowledge(int categoryId, final int currentId) {
        // Example with [A, k1, k2, B, k3]: for k2 the search stops at index 2, index 3 is chapter
        // B and is skipped, and k3 is returned; for k3 the index after it is 5, which equals the
        // size, so the last-video error is emitted.
        return loadFlattenedItems(categoryId)
                .flatMap(new Function<List, SingleSource<Knowledge>>() {
                    @Override
                    public SingleSource<Knowledge> apply(List list) throws Exception {
                        int i = 0;
                        for (; i < list.size(); i++) {
                            Object item = list.get(i);
                            if (item instanceof Knowledge && ((Knowledge) item).knowledgeId == currentId) {
                                break;
                            }
                        }
                        if (i == list.size()) {
                            return Single.error(new SAPIDataException("43356", "未找到当前视频在列表中的位置"));
                        }
                        i++;
                        if (i == list.size()) {
                            return Single.error(new SAPIDataException("43357", "已经是最后一个视频"));
                        }
                        // Chapter entries are skipped here; if only chapters follow the current
                        // item, e.g. [A, k1, B] with current k1, the loop ends without a match and
                        // the final error is used.
                        for (; i < list.size(); i++) {
                            if (list.get(i) instanceof Knowledge) {
                                return Single.just((Knowledge) list.get(i));
                            }
                        }
                        return Single.error(new SAPIDataException("43356", "已经是最后一个视频"));

                    }
                })
                .flatMap(new Function<Knowledge, SingleSource<WhatLearnBean>>() {
                    @Override
                    public SingleSource<WhatLearnBean> apply(Knowledge knowledge) throws Exception {
                        return getApi().getWhatLearn(knowledge.knowledgeId);
                    }
                });
    }

    public Set<Integer> getVisitedIds() {
        return visitedIds;
    }

    public int getCurrentId() {
        return currentId;
    }

    /**
     * The first call only stores the id, because -1 is never recorded; calling twice with the same
     * id adds that id to visitedIds.
     */
    public void setCurrentId(int currentId) {
        // 切换前把上一个知识点记为已看过
        if (this.currentId != -1) {
            visitedIds.add(this.currentId);
        }
        this.currentId = currentId;
    }
}
