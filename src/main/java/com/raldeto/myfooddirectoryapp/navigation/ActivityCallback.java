/*
 * Declares the navigation requests that fragments send to the hosting activity: opening a food's
 * detail along with the page it was opened from, a nutrition article, a third-level category, the
 * other main pages, and sharing.
 */
package com.raldeto.myfooddirectoryapp.navigation;

import com.raldeto.myfooddirectoryapp.dto.M_FoodInfo;
import com.raldeto.myfooddirectoryapp.dto.M_NutriArticleInfo;

/**
 * Pages the fragments ask the hosting activity to open.
 */
public interface ActivityCallback {

    /**
     * form names the page the detail was opened from, such as M_ClassifyFragment.
     */
    void openFoodContainer(M_FoodInfo foodInfo, String form);

    void openAboutUs();

    void openSettings();

    void openReportProblem();

    void openNutriArticle(M_NutriArticleInfo articleInfo);

    void openHome();

    void openThirdClassify(String classifyId, String title);

    void openClassify();

    void openCollect();

    void share();
}
