/*
 * Wraps a single nullable day count as a BaseEntity.
 */
package qsos.library.base.entity.app

import qsos.library.base.entity.BaseEntity

class IntEntity(var day: Int?) : BaseEntity{
}
