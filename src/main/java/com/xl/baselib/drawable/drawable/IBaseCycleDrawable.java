/*
 * Exposes the item count of a cycling ring drawable.
 */
package com.xl.baselib.drawable.drawable;

public interface IBaseCycleDrawable {
    void setItemCount(int count);

    int getItemCount() ;
}
