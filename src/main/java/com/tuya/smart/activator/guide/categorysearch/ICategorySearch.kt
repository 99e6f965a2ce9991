/*
 * Contract for category search: a check for multi-language support and a paged search whose
 * results arrive through IResultResponse.
 */
package com.tuya.smart.activator.guide.categorysearch

import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse

interface ICategorySearch {
    /**
     *  判断是否支持多语言
     *  true: 支持多语言
     *  false: 不支持多语言
     */
    fun isSupportMultiLang(supportCall: (support: Boolean) -> Unit)
    /**
     * By default the search asks for page 1 with 20 items per page.
     */
    fun search(searchKey: String, pageNum: Int = 1, pageSize: Int = 20, resultCall: IResultResponse<TyPageSearchBean>)
}
