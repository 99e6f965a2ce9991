/*
 * Result states; NetworkResource picks its success or failure hook from SUCCESS or ERROR.
 */
package com.tuya.smart.homearmed.data.bean

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
