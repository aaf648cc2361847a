/*
 * Builds a Russian or English HTML explanation that compares two fractions by scaling one of them
 * so both share a numerator or a denominator. The low four bits of CurData.idx pick which part is
 * matched. In each case the fraction whose matched part is smaller is multiplied by the integer
 * factor k. The output joins a picture from print_fraction_img, a heading, a hint sentence, and a
 * row of six fractions with separators laid out by print_fractions. Two small helpers compute a
 * fraction's character width and the CSS class and width of a cell from its position in a row.
 */
package com.welravel;
import java.util.Locale;
import static com.welravel.FractionImageAndAddSubExplanation.print_fraction_img;
import static com.welravel.FractionTextAndLcmGcfExplanation.print_fractions;

class CompareByMakingSameExplanation {

    /**
     * Read once when the class loads, so a later change of the default locale does not switch the
     * language of the text.
     */
    private static final boolean mRusLanguage = (Locale.getDefault().getLanguage().equals("ru"));  //True -if language is russian, False - otherwise

    /**
     * Returns the explanation as one HTML string. sub_id 1 matches numerators and 2 matches
     * denominators; any other value appends nothing, so the result is empty. Each case scales the
     * fraction whose matched part is smaller, or the second fraction on a tie, by k. k comes from
     * integer division, so a zero divisor there throws ArithmeticException.
     */
    static String print_compare_makesame_fraction_explanation(RespondData CurData,boolean vertical){
        StringBuilder retStr=new StringBuilder();
        // Only the low four bits of idx carry the method choice, e.g. idx 0x12 gives sub_id 2; the
        // higher bits are not used in this method.
        int sub_id=CurData.idx & 0xf;
        Integer k,num1=CurData.num1,num2=CurData.num2,den1=CurData.den1,den2=CurData.den2;
        String sign;
        // The sign is first set from the double values. Strictly smaller gives "<" and anything
        // else gives ">", including equal values, which the next line then turns into "=".
        if((double)num1/(double)den1<(double)num2/(double)den2) sign="<"; else sign=">";
        // Equality is tested on values truncated to thousandths by integer division, e.g. 1/3 and
        // 2/6 both give 333. The sign then becomes "=", overriding the line above.
        if(num1*1000/den1==num2*1000/den2) sign="=";
        if(mRusLanguage ){
            if(sub_id==1) {  //Make the numerator same
                // Only the smaller numerator is scaled up, so print_fraction_img gets k as the
                // first fraction's multiplier and 1 for the second.
                if(num1<num2){
                    k=num2/num1;
                    retStr.append(print_fraction_img(num1,den1,k,num2,den2,1,vertical));
                    retStr.append("<span class=s3>Приведение к общему числителю.</span><br/>");
                    retStr.append("Заметь, что <span class=s4>"+num1+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+num2+"</span>. Умножь числитель и знаменатель на <span class=s1>"+k+"</span> чтобы получить одинаковые числители, затем сравни дроби.<br/>");
                    // The six fractions are, in order: the multiplication step, its product, the
                    // scaled pair with the now equal numerators in bold, and the original pair.
                    // The five separators fall between them. Example 1/3 vs 2/5: k=2, so it reads
                    // 1x2/3x2 = 2/6 , 2/6 < 2/5 , поэтому 1/3 < 2/5.
                    retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num1+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" +Integer.toString(num1*k) + "</span>","<span class=s5><b>" + num1*k+ "</b></span>", "<span class=s2><b>" + num2 + "</b></span>","<span class=s4>" + num1 + "</span>", "<span class=s2>" + num2 + "</span>"},
                            new String[]{"<span class=s4>" + den1.toString()+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" + den1*k + "</span>","<span class=s5>" +Integer.toString(den1*k)+ "</span>", "<span class=s2>" + den2 + "</span>","<span class=s4>" + den1 + "</span>", "<span class=s2>" + den2 + "</span>"},
                            new String[]{"=", " , ", sign, " , поэтому ",sign},null));
                }
                else {
                    // Equal numerators also land here, with k=1. The second fraction is scaled,
                    // but the last four cells still keep the first fraction on the left. E.g. 6/7
                    // vs 2/3 gives k=3 and reads 6/7 > 6/9.
                    k=num1/num2;
                    retStr.append(print_fraction_img(num1,den1,1,num2,den2,k,vertical));
                    retStr.append("<span class=s3>Приведение к общему числителю.</span><br/>");
                    retStr.append("Заметь, что <span class=s4>"+num2+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+num1+"</span>. Умножь числитель и знаменатель на <span class=s1>"+k+"</span> чтобы получить одинаковые числители, затем сравни дроби.<br/>");
                    retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num2.toString()+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" + Integer.toString(num2*k) + "</span>", "<span class=s2><b>" + num1 + "</b></span>","<span class=s5><b>" + Integer.toString(num2*k) + "</b></span>","<span class=s2>" + num1 + "</span>", "<span class=s4>" + num2 + "</span>"},
                            new String[]{"<span class=s4>" + den2.toString()+"</span> x <span class=s1>" + k + "</span>","<span class=s5>" + Integer.toString(den2*k) + "</span>", "<span class=s2>" + den1 + "</span>", "<span class=s5>" +Integer.toString(den2*k)+ "</span>","<span class=s2>" + den1 + "</span>", "<span class=s4>" + den2 + "</span>"},
                            new String[]{"=", " , ", sign, " , поэтому ",sign},null));
                }
            }
            if(sub_id==2) {  //Make the denominators same
                // Same scheme on denominators: the numerator is multiplied too, and the equal
                // denominators are the ones in bold. E.g. 1/4 vs 3/8 gives k=2 and 2/8 < 3/8.
                if(den1<den2){
                    k=den2/den1;
                    retStr.append(print_fraction_img(num1,den1,k,num2,den2,1,vertical));
                    retStr.append("<span class=s3>Приведение к общему знаменателю.</span><br/>");
                    retStr.append("Заметь, что <span class=s4>"+den1+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+den2+"</span>. Умножь числитель и знаменатель на <span class=s1>"+k+"</span> чтобы получить одинаковые знаменатели, затем сравни дроби.<br/>");
                    retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num1+"</span> x <span class=s1>" + k+ "</span>", "<span class=s5>" + Integer.toString(num1*k) + "</span>","<span class=s5>" + Integer.toString(num1*k) + "</span>", "<span class=s2>" + num2 + "</span>","<span class=s4>" + num1 + "</span>", "<span class=s2>" + num2 + "</span>"},
                            new String[]{"<span class=s4>" + den1 + "</span> x <span class=s1>" + k+ "</span>", "<span class=s5>" + Integer.toString(den1*k) + "</span>","<span class=s5><b>" + Integer.toString(den1*k) + "</b></span>", "<span class=s2><b>" + den2 + "</b></span>","<span class=s4>" + den1 + "</span>", "<span class=s2>" + den2 + "</span>"},
                            new String[]{"=", " , ", sign, " , поэтому ",sign},null));
                    }
                else {
                    // Equal denominators come here with k=1. The bold pair is den1 and den2*k,
                    // kept in their original left-to-right order.
                    k=den1/den2;
                    retStr.append(print_fraction_img(num1,den1,1,num2,den2,k,vertical));
                    retStr.append("<span class=s3>Приведение к общему знаменателю.</span><br/>");
                    retStr.append("Заметь, что <span class=s4>"+den2+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+den1+"</span>. Умножь числитель и знаменатель на <span class=s1>"+k+"</span> чтобы получить одинаковые знаменатели, затем сравни дроби.<br/>");
                    retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num2+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" + Integer.toString(num2*k) + "</span>", "<span class=s2>" + num1 + "</span>","<span class=s5>" + Integer.toString(num2*k) + "</span>","<span class=s2>" + num1 + "</span>", "<span class=s4>" + num2 + "</span>"},
                            new String[]{"<span class=s4>" + den2+"</span> x <span class=s1>" + k + "</span>","<span class=s5>" + Integer.toString(den2*k) + "</span>","<span class=s2><b>" + den1 + "</b></span>","<span class=s2><b>" +Integer.toString(den2*k)+ "</b></span>","<span class=s2>" + den1 + "</span>","<span class=s4>" + den2 + "</span>"},
                            new String[]{"=", " , ", sign, " , поэтому ",sign},null));
                    }
            }

        }
        else {//If english language
            // The English text mirrors the Russian branch cell for cell; only the wording and the
            // separators differ. Any change to the layout has to be made in both branches.
            if(sub_id==1) {  //Make the numerator same
                if(num1<num2){
                k=num2/num1;
                retStr.append(print_fraction_img(num1,den1,k,num2,den2,1,vertical));
                retStr.append("<span class=s3>Make both of the numerators the same.</span><br/>");
                retStr.append("Notice that <span class=s4>"+num1+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+num2+"</span>. Multiply the numerator and denominator by <span class=s1>"+k+"</span> to make the numerators the same, and then compare the fractions.<br/>");
                retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num1+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" +Integer.toString(num1*k) + "</span>","<span class=s5><b>" + num1*k+ "</b></span>", "<span class=s2><b>" + num2 + "</b></span>","<span class=s4>" + num1 + "</span>", "<span class=s2>" + num2 + "</span>"},
                        new String[]{"<span class=s4>" + den1.toString()+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" + den1*k + "</span>","<span class=s5>" +Integer.toString(den1*k)+ "</span>", "<span class=s2>" + den2 + "</span>","<span class=s4>" + den1 + "</span>", "<span class=s2>" + den2 + "</span>"},
                        new String[]{"=", " and ", sign, " , so ", sign},null));
            }
                else{
                // As in the Russian branch, a tie of numerators falls here with k=1, and a zero
                // num2 makes the division throw.
                k=num1/num2;
                retStr.append(print_fraction_img(num1,den1,1,num2,den2,k,vertical));
                retStr.append("<span class=s3>Make both of the numerators the same.</span><br/>");
                retStr.append("Notice that <span class=s4>"+num2+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+num1+"</span>. Multiply the numerator and denominator by <span class=s1>"+k+"</span> to make the numerators the same, and then compare the fractions.<br/>");
                retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num2.toString()+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" + Integer.toString(num2*k) + "</span>", "<span class=s2><b>" + num1 + "</b></span>","<span class=s5><b>" + Integer.toString(num2*k) + "</b></span>","<span class=s2>" + num1 + "</span>", "<span class=s4>" + num2 + "</span>"},
                        new String[]{"<span class=s4>" + den2.toString()+"</span> x <span class=s1>" + k + "</span>","<span class=s5>" + Integer.toString(den2*k) + "</span>", "<span class=s2>" + den1 + "</span>", "<span class=s5>" +Integer.toString(den2*k)+ "</span>","<span class=s2>" + den1 + "</span>", "<span class=s4>" + den2 + "</span>"},
                        new String[]{"=", " and ", sign, " , so ", sign},null));
            }}
            if(sub_id==2) {  //Make the denominators same
                if(den1<den2){
                k=den2/den1;
                retStr.append(print_fraction_img(num1,den1,k,num2,den2,1,vertical));
                retStr.append("<span class=s3>Make both of the denominators the same.</span><br/>");
                retStr.append("Notice that <span class=s4>"+den1+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+den2+"</span>. Multiply the numerator and denominator by <span class=s1>"+k+"</span> to make the denominators the same, and then compare the fractions.<br/>");
                retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num1+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" + Integer.toString(num1*k) + "</span>","<span class=s5>" + Integer.toString(num1*k) + "</span>", "<span class=s2>" + num2 + "</span>","<span class=s4>" + num1 + "</span>", "<span class=s2>" + num2 + "</span>"},
                        new String[]{"<span class=s4>" + den1 + "</span> x <span class=s1>" + k+ "</span>", "<span class=s5>" + Integer.toString(den1*k) + "</span>","<span class=s5><b>" + Integer.toString(den1*k) + "</b></span>", "<span class=s2><b>" + den2 + "</b></span>","<span class=s4>" + den1 + "</span>", "<span class=s2>" + den2 + "</span>"},
                        new String[]{"=", " and ", sign, " , so ", sign},null));
            }
                else {
                // Equal denominators take this branch with k=1, and the first fraction stays on
                // the left in the compared pair.
                k=den1/den2;
                retStr.append(print_fraction_img(num1,den1,1,num2,den2,k,vertical));
                retStr.append("<span class=s3>Make both of the denominators the same.</span><br/>");
                retStr.append("Notice that <span class=s4>"+den2+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+den1+"</span>. Multiply the numerator and denominator by <span class=s1>"+k+"</span> to make the denominators the same, and then compare the fractions.<br/>");
                retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num2+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" + Integer.toString(num2*k) + "</span>", "<span class=s2>" + num1 + "</span>","<span class=s5>" + Integer.toString(num2*k) + "</span>","<span class=s2>" + num1 + "</span>", "<span class=s4>" + num2 + "</span>"},
                        new String[]{"<span class=s4>" + den2 + "</span> x <span class=s1>" + k + "</span>","<span class=s5>" + Integer.toString(den2*k) + "</span>","<span class=s2><b>" + den1 + "</b></span>","<span class=s2><b>" +Integer.toString(den2*k)+ "</b></span>","<span class=s2>" + den1 + "</span>","<span class=s4>" + den2 + "</span>"},
                        new String[]{"=", " and ", sign, " , so ", sign},null));
            }}

        }

        return retStr.toString();
    }



    /**
     * Width of a fraction in characters: the longer of the numerator and denominator digit
     * strings, e.g. 7/125 gives 3. A minus sign counts as one character.
     */
    static int find_fr_len(Integer num,Integer den){
        return Math.max(num.toString().length(),den.toString().length());
    }

    /**
     * Maps the position u of a cell among k cells to a CSS class. k==1 is tested first, so a lone
     * cell gets "frdt_a" even though its u is also 0. For k=3, u=0,1,2 give frdt_f, frdt_c and
     * frdt_l.
     */
    static String calc_class(int u,int k){
        if(k==1) return "frdt_a"; //alone
        else if(u==0) return "frdt_f";//first
        else  if(u==k-1) return "frdt_l";//last
        else return "frdt_c";//center
    }

    /**
     * The expression (idx+1)*cw - cw*idx reduces to cw, even under int wraparound, so i does not
     * change the result. The result is cw-2 for the last or only cell and cw-1 otherwise, e.g.
     * cw=20 and k=3 give 19, 19 and 18 for u=0,1,2.
     */
    static int calc_w2(int i,int u,int k,int cw){
        int idx=i*k+u;
        if(k==1||u==k-1) return ( (idx+1)*cw -cw*idx )-2;
        else return ( (idx+1)*cw -cw*idx )-1;
    }
}
