/*
 * Carries an id, page number and optional start and end date strings.
 */
package ru.garvefen.mobilebanksdk.dto.request

data class HistoryRequest(val id: String,
                          val page: Int,
                          val startDate:String?,
                          val endDate:String?)
