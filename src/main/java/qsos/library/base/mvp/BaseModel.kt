/*
 * Empty marker type used as the model bound of BasePresenter.
 */
package qsos.library.base.mvp

interface BaseModel
