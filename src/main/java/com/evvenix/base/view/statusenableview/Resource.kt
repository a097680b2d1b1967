/*
 * Pairs a Status with optional data, error and error code; each companion factory fills only the
 * fields its state uses and leaves the rest at their defaults.
 */
package com.evvenix.base.view.statusenableview

class Resource<T>(val status: Status = Status.LOADING, 
                                            
                  val data: T? = null, 
                                            
                  val throwable: Throwable? = null, 
                                            
                  val errorCode: Int = -1) {
    companion object {
        
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data)
        }

        
        /**
         * The constructor's default errorCode is -1, but error() makes every caller pass a code
         * and a non-null throwable.
         */
        fun <T> error(throwable: Throwable, errorCode: Int): Resource<T> {
            return Resource(Status.ERROR, throwable = throwable, errorCode = errorCode)
        }

        
        fun <T> loading(): Resource<T> {
            return Resource(Status.LOADING)
        }

        fun <T> noNetWork(): Resource<T> {
            return Resource(Status.NO_NETWORK)
        }

        fun <T> empty(): Resource<T> {
            return Resource(Status.EMPTY)
        }
    }
}
