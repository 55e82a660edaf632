/*
 * Holds one payment request for a contract: amount fields kept as text, a description of
 * accumulated work, payment attachments and the contract's payout types.
 */
package qsos.library.base.entity.form

import java.util.ArrayList

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

class PayoutDetailEntity : BaseEntity {
    var contractId: String? = null
    var contractName: String? = null
    var totalRequestPayout: String? = null/*本次工程款*/
    var totalPunish: String? = null/*本次累计，申请罚款合计*/
    var realRequestPayout: String? = null/*本次实际申请付款*/
    var requestPayout: String? = null/*本期工程款*/
    var amount: String? = null/*累计,发包人确认工程进度款金额*/
    var description: String? = null/*工程量累计情况*/
    /**
     * Both lists here stay null until assigned, since no getter supplies an empty list.
     */
    var annexes: ArrayList<FileEntity>? = null/*付款附件*/
    var contractAmount: ArrayList<PayoutType>? = null
}
