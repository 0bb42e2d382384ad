/*
 * Creates total usage history reports without a dedicated process class. createReport returns an
 * anonymous AbstractDeviceGroupHistoryJasperReportGenerationProcess whose only addition is the
 * localized title. The column generator, built once in the constructor, describes just the
 * _pagesPrinted field. The generator and the repository are shared by every process the factory
 * creates.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.report.AbstractDeviceGroupHistoryJasperReportGenerationProcess;
import com.samsung.dpd.sirius.report.ReportFactory;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGenerator;
import com.samsung.dpd.sirius.report.utils.ReportColumnDescriptorsGeneratorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.Locale;

public class TotalUsageHistoryReportFactory implements ReportFactory<TotalUsageHistoryReportParameters> {

  private final DataRepository repository;

  private final ReportColumnDescriptorsGenerator generator;

  public TotalUsageHistoryReportFactory(DataRepository repository, DescriptorsProvider descriptorsProvider) {
    this.repository = repository;
    this.generator = new ReportColumnDescriptorsGeneratorImpl(descriptorsProvider) {
      @Override
      protected ReportColumnDescriptor getColumnDescriptor(String fieldName, Localizator localizator) {
        // Any other field name gets null. _pagesPrinted gets a localized pages-printed label and
        // 100 as its last argument.
        if (fieldName.equals("_pagesPrinted")) {
          return new ReportColumnDescriptor("_pagesPrinted", localizator.getString(I18NKeys.CORE_FILTER_CONDITION_PAGES_PRINTED), 100);
        }
        return null;
      }
    };
  }

  @Override
  public TotalUsageHistoryReportParameters parseParameters(String parameters) {
    return new TotalUsageHistoryReportParameters(parameters);
  }

  @Override
  public ReportGenerationProcess createReport(TotalUsageHistoryReportParameters parameters, String appRoot, Locale locale) {
    // The second argument goes to the base process in the same position that
    // PeakUsageReportGenerationProcess fills with its timezone.
    return new AbstractDeviceGroupHistoryJasperReportGenerationProcess(parameters, appRoot, locale, repository, generator) {
      @Override
      protected String generateReportTitle() {
        return getLocalizator().getString(I18NKeys.CORE_REPORT_TOTAL_USAGE_HISTORY);
      }
    };
  }
}
