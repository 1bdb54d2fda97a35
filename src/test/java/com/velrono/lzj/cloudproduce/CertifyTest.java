/*
 * Logs in as a person and as a company and checks the texts each certification screen shows,
 * including the company's branch list. Each check compares a whole label, prefix included.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.velrono.lzj.cloudproduce.activity.GCertifyInfoActivity;
import com.velrono.lzj.cloudproduce.activity.QCertifyInfoActivity;

import org.junit.Test;

/** A personal and a company certification. */
public class CertifyTest extends JobTestBase {

    @Test
    public void personalAndCompanyCertificationsAreShown() {
        // demo01 holds a personal certification; ytg is visible for it.
        logIn("demo01", "123456");
        GCertifyInfoActivity personal = start(GCertifyInfoActivity.class);
        assertEquals(View.VISIBLE, personal.findViewById(R.id.ytg).getVisibility());
        assertEquals("联系人：张三", text(personal, R.id.name));
        assertEquals("地址：浙江省杭州市西湖区文三路1号", text(personal, R.id.address));
        assertEquals("电话：13800000001", text(personal, R.id.tel));

        // Logging in as company01 replaces demo01, so the company screen reads that user's
        // certification.
        logIn("company01", "123456");
        QCertifyInfoActivity company = start(QCertifyInfoActivity.class);
        assertEquals(View.VISIBLE, company.findViewById(R.id.ytg).getVisibility());
        assertEquals("企业名称：武汉示例电子有限公司", text(company, R.id.q_name));
        assertEquals("营业执照注册号：420100000000002", text(company, R.id.Liscence));
        assertEquals("成立时间：2010-06-01 00:00:00", text(company, R.id.time));
        ListView branches = (ListView) company.findViewById(R.id.list);
        // The company has two branches; row 0 shows the first one's name and address.
        assertEquals(2, branches.getAdapter().getCount());
        assertEquals("分支机构名称：武汉示例电子有限公司杭州分公司", rowText(branches, 0, R.id.fenzhi));
        assertEquals("浙江省杭州市莫干山路8号", rowText(branches, 0, R.id.fenzhiname));
    }
}
