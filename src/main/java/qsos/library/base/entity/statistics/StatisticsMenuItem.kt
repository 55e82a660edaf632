/*
 * Pairs a menu label with an integer image reference, both starting null.
 */
package qsos.library.base.entity.statistics

import qsos.library.base.entity.BaseEntity

class StatisticsMenuItem : BaseEntity {
    var name: String? = null
    var imgSrc: Int? = null
}
