/*
 * Collected-article item with a read-only integer image and editable title and content text.
 */
package com.seltarel.hushi.beans

data class CollectArticleBean(val img: Int, var title: String, var content: String)
