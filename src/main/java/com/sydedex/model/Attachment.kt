package com.sydedex.model

/**
 * A file attached to a ticket, or, with isAddButton, the row that adds one.
 */
class Attachment(
    var name: String?,
    var path: String?,
    var type: String?,
    private val isAddButton: Boolean = false
) {
    fun showAddBtn(): Boolean = isAddButton
}
