/*
 * Holds one feedback record as nullable mutable fields that start null; dates stay as strings and
 * status is an integer whose values are not fixed here.
 */
package qsos.library.base.entity.mine

class FeedbackEntity {
    var companyId: String? = null
    var companyName: String? = null
    var content: String? = null
    var createdUserId: String? = null
    var createdUserName: String? = null
    var gmtCreate: String? = null
    var id: String? = null
    var operatorDate: String? = null
    var operatorUserId: String? = null
    var operatorUserName: String? = null
    var result: String? = null
    var status: Int? = null
}
