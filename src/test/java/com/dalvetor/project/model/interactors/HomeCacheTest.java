/*
 * Checks that the home feed fetched at launch is written to the response cache and read back
 * through ArticleModel. Before launch the model has nothing, since each test starts with a new
 * cache.
 */
package com.dalvetor.project.model.interactors;

import static com.dalvetor.project.AppTestSupport.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dalvetor.project.AppTestSupport;
import com.dalvetor.project.model.manager.ModelFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home feed's answer is kept in the response cache (DbService), which the next start shows first. */
@RunWith(RobolectricTestRunner.class)
public class HomeCacheTest {

    @Test
    public void theHomeFeedIsCachedForTheNextStart() {
        ArticleModel model = ModelFactory.getModel(ArticleModel.class);
        assertNull(model.getAppLocalIndexData());
        AppTestSupport.launchMain();
        // The feed is saved only after its answer arrives, so the test polls.
        await("the cached home feed", () -> model.getAppLocalIndexData() != null);
        assertFalse(model.getAppLocalIndexData().getPromos().isEmpty());
    }
}
