/*
 * Zero-based paging: a pull-up loads the next page, and anything else reloads page 0.
 */
package com.exception.android.yipubao.context.config;

public class Page {


    public static final int DEFAULT_PAGE_SIZE = 30;
    public static final int DEFAULT_PAGE = 0;

    public static int page(PullType pullType, int itemCount) {
        return PullType.UP == pullType ? nextPage(itemCount) : DEFAULT_PAGE;
    }

    public static int nextPage(int itemCount) {
        // Equals itemCount / 30; for example, 45 items gives 75/30 - 1 = 1.
        return (itemCount + DEFAULT_PAGE_SIZE)/ DEFAULT_PAGE_SIZE - 1;
    }

}
