/*
 * Article item with a read-only integer image and an editable title and URL.
 */
package com.seltarel.hushi.beans

data class ArticleBean(val img: Int, var title: String, var url: String)
