/*
 * Declares HomeItem as an empty class implementing BaseEntity, adding no state.
 */
package qsos.library.base.entity.mine

import qsos.library.base.entity.BaseEntity

class HomeItem : BaseEntity
