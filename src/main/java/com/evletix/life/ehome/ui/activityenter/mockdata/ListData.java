/*
 * Builds 30 sample sign-up applications, each wrapping one enrolment record filled with
 * index-based text and counts and with flags randomly set to 0 or 1.
 */
package com.evletix.life.ehome.ui.activityenter.mockdata;

import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.pojo.TpleEnrolmentAttribute;
import com.evletix.life.ehome.pojo.TpleEnrolmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 报名表单模拟数据
 */

public class ListData {
    List<TpleEnrolmentApply> datas = null;

    public List<TpleEnrolmentApply> getDatas(){
        // Each call replaces the field with a new list, so a list returned by an earlier call is
        // left as it was.
        datas = new ArrayList<>();

        for (int i=0;i<30;i++){

            TpleEnrolmentApply info = new TpleEnrolmentApply();
            // Math.random() lies in [0,1), so doubling and truncating yields 0 or 1 with equal
            // odds; for example 0.85 times 2 is 1.7, which becomes 1.
            info.setApplyStatus((int) (Math.random()*2));//0-未报名 1-已报名

            TpleEnrolmentInfo enrolment = new TpleEnrolmentInfo();

            List<TpleEnrolmentAttribute> attributes = new ArrayList<>();
            if(i%2==0&&enrolment.getAttributes()==null){
                for(int j=0;j<10;j++){//10个自定义字段属性
                    TpleEnrolmentAttribute enrolmentAttribute = new TpleEnrolmentAttribute(i,"字段"+i,0,i);
                }
            }

            enrolment.setEmpMaxCount(29);
            // The current count equals the loop index, so it runs from 0 to 29 against a fixed
            // maximum of 29, and only the last item is exactly full.
            enrolment.setEmpCurrCount(i);
            enrolment.setSubject("Dart语言培训"+i);
            enrolment.setStartTime("2017年3月"+i+"日");
            enrolment.setEndTime("2017年4月"+i+"日");
            enrolment.setEnrolmentLocation("闵行区"+i+"号");
            enrolment.setEnrolmentDes("烘焙老师细致地讲解制作流程，再进行实操。实操中老师手把手地指点每个学员，老师"+i);
            enrolment.setApplyStartTime("2017年1月"+i+"日");
            enrolment.setApplyEndTime("2016年12月"+i+"日");
            enrolment.setShowCount((int) (Math.random()*2));//0-不显示 1-显示
            enrolment.setShowEmpList((int) (Math.random()*2));//0-不显示 1-显示
            enrolment.setCanCancel((int) (Math.random()*2));//0-不可退选 1-可退选

            info.setEnrolment(enrolment);

            datas.add(info);
        }

        return datas;
    }

}
