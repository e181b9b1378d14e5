/*
 * Builds a fixed, ordered group of three CoverFlowModel items through the model's builder. Each
 * item pairs a drawable resource with a display label.
 */
package com.sunmi.readidcardemo.model;

import com.sunmi.readidcardemo.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CoverFlowUtils {
    public static Collection<CoverFlowModel> generateCoverFlows() {
        // 5 is only the initial capacity. The list ends up holding three items and stays mutable,
        // and every call makes a new list with new items.
        List<CoverFlowModel> coverFlowModelObjects = new ArrayList<>(5);


        CoverFlowModel bean1 =
                CoverFlowModel
                        .newBuilder()
                        .withResId(R.drawable.icon_face_attendance)
                        .withName("人脸考勤")
                        .build();
        coverFlowModelObjects.add(bean1);

        CoverFlowModel bean2 =
                CoverFlowModel
                        .newBuilder()
                        .withResId(R.drawable.icon_real_name_registration)
                        .withName("实名登记")
                        .build();
        coverFlowModelObjects.add(bean2);

        CoverFlowModel bean = CoverFlowModel
                        .newBuilder()
                        .withResId(R.drawable.icon_personnel_info)
                        .withName("人员信息")
                        .build();
        coverFlowModelObjects.add(bean);
        // Callers iterating the returned Collection see the items in the order they were added
        // above.
        return coverFlowModelObjects;
    }
}
