/*
 * Lists the five states a Resource reports; a new Resource defaults to LOADING.
 */
package com.evvenix.base.view.statusenableview

enum class Status {
    
    LOADING,
    
    ERROR,
    
    SUCCESS,
    
    EMPTY,
    
    NO_NETWORK
}
