/*
 * Response wrapper extending BaseModel that carries one UserPoints object through getData and
 * setData.
 */
package com.welnevan.hg.model.userpoints;

import com.welnevan.hg.model.BaseModel;

public class BaseUserPoints extends BaseModel
{

    private UserPoints data;

    public UserPoints getData()
    {
        return data;
    }

    public void setData(UserPoints data)
    {
        this.data = data;
    }

}
