/*
 * Declares the one method through which adapters receive their list.
 */
package com.lorroto.philippinefestival.adapter;

import java.util.List;

public interface AdapterInterface
{
    <Data extends List> void setData(Data data);
}
